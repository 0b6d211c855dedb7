/*
 * Mutable holder of six String fields for one news item, read and replaced only through matching
 * getters and setters. There are no checks, so unset fields stay null and no field is derived from
 * another.
 */
package com.belrero.gxyxy.model;

public class TrafficNew {
			/**
			 * url is stored as given; nothing checks that it is well formed.
			 */
			private String url;//链接地址
	        private String featureimage;//图片
	        private String newsid;//id
	        private String newssimple;
	        private String newstitle;//标题
	        /**
	         * publishtime stays a String, so sorting items by it compares text, not time, unless
	         * callers parse it first.
	         */
	        private String publishtime;//时间

	        public String getUrl(){
	            return url;
	        }
	        public void setUrl(String url){
	            this.url=url;
	        }
	        public String getFeatureimage(){
	            return featureimage;
	        }
	        public void setFeatureimage(String featureimage){
	            this.featureimage=featureimage;
	        }

	        public String getNewsid(){
	            return newsid;
	        }
	        public void setNewsid(String newsid){
	            this.newsid=newsid;
	        }

	        public String getNewssimple(){
	            return newssimple;
	        }
	        public void setNewssimple(String newssimple){
	            this.newssimple=newssimple;
	        }

	        public String getNewstitle(){
	            return newstitle;
	        }
	        public void setNewstitle(String newstitle){
	            this.newstitle=newstitle;
	        }

	        public String getPublishtime(){
	            return publishtime;
	        }
	        public void setPublishtime(String publishtime){
	            this.publishtime=publishtime;
	        }

}
