/*
 * Maps three source record types to CCTV items for one shared display form, copying ids, names,
 * modification values and image URLs field by field, and adds a helper that forces an EditText to
 * upper case. Each mapper returns a new ArrayList in input order and throws on a null list.
 */
package com.belrero.gxyxy.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.belrero.entity.CCTV;
import com.belrero.gxyxy.model.MyRouteMDL;
import com.belrero.gxyxy.model.SimpleMap;
import com.belrero.gxyxy.model.Vms;

import java.util.ArrayList;
import java.util.List;

public class DataTransferUtil {

    public static List<CCTV> VmsToCCTV(List<Vms> data){
        List<CCTV> list = new ArrayList<CCTV>();
        for(int i = 0;i<data.size();i++){
            CCTV tmp = new CCTV();
            Vms tmp2 = data.get(i);
            tmp.setPoiId(tmp2.getPoiid());
            tmp.setPoiName(tmp2.getPoiname());
            tmp.setRoadName(tmp2.getRoadname());
            tmp.setModified(tmp2.getModified());
            tmp.setVmodified(tmp2.getVmodified());
            tmp.setImageurl(tmp2.getImagepathfull());
            // Only the exact string "0" means not favourite; any other value marks the item a
            // favourite, and a null islike throws NullPointerException.
            if(tmp2.getIslike().equals("0")){
                tmp.setIsfav(false);
            }else{
                tmp.setIsfav(true);
            }
            list.add(tmp);
        }
        return list;
    }

    public static List<CCTV> RouteToCCTV(List<MyRouteMDL> data){
        List<CCTV> list = new ArrayList<CCTV>();
        for(int i = 0;i<data.size();i++){
            CCTV tmp = new CCTV();
            // Each MyRouteMDL is read through its Vms type, so it must be a Vms subtype; vmodified
            // is not copied and every item is marked not favourite.
            Vms tmp2 = data.get(i);
            tmp.setPoiId(tmp2.getPoiid());
            tmp.setPoiName(tmp2.getPoiname());
            tmp.setRoadName(tmp2.getRoadname());
            tmp.setModified(tmp2.getModified());
            tmp.setImageurl(tmp2.getImagepathfull());
            tmp.setIsfav(false);
            list.add(tmp);
        }
        return list;
    }

    public static List<CCTV> SimpleMapToCCTV(List<SimpleMap> data){
        List<CCTV> list = new ArrayList<CCTV>();
        for(int i = 0;i<data.size();i++){
            CCTV tmp = new CCTV();
            SimpleMap tmp2 = data.get(i);
            // SimpleMap has no road, so imageid and imagename fill the POI fields and the road
            // name is the empty string.
            tmp.setPoiId(tmp2.getImageid());
            tmp.setPoiName(tmp2.getImagename());
            tmp.setRoadName("");
            tmp.setModified(tmp2.getModified());
            tmp.setImageurl(tmp2.getImagepath());
            tmp.setIsfav(false);
            list.add(tmp);
        }
        return list;
    }

    // 为EditText输入框绑定小写变大写事件
    public static void small2Big(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The watcher detaches itself before setText because setText fires onTextChanged
                // again, which would otherwise recurse without end, and it reattaches afterwards.
                // The caret then jumps to the end, so typing in the middle moves it.
                editText.removeTextChangedListener(this);
                editText.setText(s.toString().toUpperCase());
                editText.setSelection(s.toString().length());
                editText.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


}
