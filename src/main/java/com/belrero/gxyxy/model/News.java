/*
 * Holds one news item as six strings with plain accessors. The url is what VPagerAdapter opens
 * when a carousel page tagged with this item is tapped. viewcount and publishtime stay as text, so
 * sorting or counting needs parsing first.
 */
package com.belrero.gxyxy.model;

/**
 * A news item: title, picture, link, publish time and view count.
 */
public class News {
	private String newsid;
	private String newstitle;
	private String featureimage;
	private String url;
	private String publishtime;
	private String viewcount;

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getNewstitle() {
		return newstitle;
	}

	public void setNewstitle(String newstitle) {
		this.newstitle = newstitle;
	}

	public String getFeatureimage() {
		return featureimage;
	}

	public void setFeatureimage(String featureimage) {
		this.featureimage = featureimage;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public String getViewcount() {
		return viewcount;
	}

	public void setViewcount(String viewcount) {
		this.viewcount = viewcount;
	}
}
