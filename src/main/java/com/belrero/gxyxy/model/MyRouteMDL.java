package com.belrero.gxyxy.model;

/**
 * A camera of a saved route, in the route's order.
 */
public class MyRouteMDL extends Vms {
}
