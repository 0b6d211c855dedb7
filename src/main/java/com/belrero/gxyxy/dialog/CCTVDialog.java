/*
 * Shows a swipeable pager of camera snapshots, one page inflated per CCTV entry, with a page
 * indicator and like, refresh and share buttons. Only the six-argument constructor inflates the
 * layout and builds the pages, through init and then loadData. Each button click passes the CCTV
 * on the pager's current page to the caller's callback. The caller then updates the dialog through
 * clearData, refresh and the like-button methods. Those methods rely on the shared view and list
 * fields that loadData fills.
 */
package com.belrero.gxyxy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrero.entity.CCTV;
import com.belrero.gxyxy.R;
import com.belrero.util.StringUtils;
import com.belrero.widget.CirclePageIndicator;
import com.belrero.widget.GalleryViewPager;
import com.belrero.widget.GalleryViewPagerAdapter;
import com.belrero.widget.image.BelreroImageView;

import java.util.ArrayList;
import java.util.List;

public class CCTVDialog extends Dialog {

	/**
	 * Root of the dialog_cctvlist layout; every method finds its widgets under it.
	 */
	private View view;
	/**
	 * Receives button clicks; while it is null, all button clicks are ignored.
	 */
	private ICSCXYCCTVDialogButtonClickInterface buttonClickInterface;
	/**
	 * Page views in the same order as the CCTV list given to loadData, so one pager index selects
	 * both the page and its entry.
	 */
	private List<View> list;
	
	public CCTVDialog(Context context) {
		super(context);
	}
	
	 /**
	  * mode picks the title format and current is the starting page, which must be a valid index
	  * into cctv.
	  */
	 public CCTVDialog(Context context, int theme,List<CCTV> cctv,ICSCXYCCTVDialogButtonClickInterface buttonClickInterface,int mode,int current) {
         super(context, theme);
         init(context,cctv,buttonClickInterface,mode,current);
	 }
	 
	 /**
	  * loadData runs before setContentView but after inflation, because it looks up its widgets in
	  * view.
	  */
	 private void init(final Context context,final List<CCTV> cctv,ICSCXYCCTVDialogButtonClickInterface buttonClickInterface,int mode,int current){
		 view = LayoutInflater.from(context).inflate(R.layout.dialog_cctvlist, null);
		 this.buttonClickInterface = buttonClickInterface;
		 loadData(context,cctv,mode,current);
		 setContentView(view);
	 }
	 
	 /**
	  * Blanks the current page's title, hides the whole pager and shows the dialog-level spinner;
	  * refresh reverses the visibility swap.
	  */
	 public void clearData(){
		 GalleryViewPager pager = (GalleryViewPager) view.findViewById(R.id.pager);
		 View my = list.get(pager.getCurrentItem());
		 if(my!=null){
			 TextView tvTitle = (TextView) my.findViewById(R.id.tvTitle);
			 BelreroImageView uv = (BelreroImageView) my.findViewById(R.id.imgPic);
			 // The spinner is looked up in the dialog root, not in the page, so there is one for
			 // all pages.
			 ProgressBar pb = (ProgressBar) view.findViewById(R.id.progressBar1); 
			 pb.setVisibility(View.VISIBLE);
			 pager.setVisibility(View.GONE);
			 tvTitle.setText("");
		 }
	 }
	 
	 /**
	  * Every callback receives the CCTV shown on the current page when the button was pressed.
	  */
	 public interface ICSCXYCCTVDialogButtonClickInterface{
		 public void onLikeClick(CCTV cctv);
		 public void onDisLikeClick(CCTV cctv);
		 public void onShareClick(CCTV cctv);
		 public void onRefreshClick(CCTV cctv);
	 }
	 
	 // mode: 100 = road name + poi name + time, 101 = poi name + time, 102 = poi name + vmodified time
	 public void refresh(CCTV cctv,int mode){
		 GalleryViewPager pager = (GalleryViewPager) view.findViewById(R.id.pager);
		 View my = list.get(pager.getCurrentItem());
		 if(my!=null){
			 TextView tvTitle = (TextView) my.findViewById(R.id.tvTitle);
			 BelreroImageView uv = (BelreroImageView) my.findViewById(R.id.imgPic);
			 ProgressBar pb = (ProgressBar) view.findViewById(R.id.progressBar1); 
			 pb.setVisibility(View.GONE);
			 pager.setVisibility(View.VISIBLE);
			 if(cctv!=null){
				 if(mode==100){
					 tvTitle.setText(cctv.getRoadName()+cctv.getPoiName()+"\n"+StringUtils.toShortfenDate(cctv.getModified()));
				 }else if(mode==101){
					 tvTitle.setText(cctv.getPoiName()+"\n"+StringUtils.toShortfenDate(cctv.getModified()));
				 }else{
					 tvTitle.setText(cctv.getPoiName());
				 }
				 uv.setImageUrlNotCache(cctv.getImageurl());
			 }
		 }
	 }
	 
	 /**
	  * Shows the favourite background (btn_like_f1); it does not re-enable the button.
	  */
	 public void setBtnLike(){
		 Button btnLike = (Button) view.findViewById(R.id.btnLike);
		 btnLike.setBackgroundResource(R.drawable.btn_like_f1);
	 }

	 /**
	  * The like click handler disables the button, so the caller must call this when its request
	  * finishes, or the button stays disabled.
	  */
	 public void setBtnLikeEnable(){
		 Button btnLike = (Button) view.findViewById(R.id.btnLike);
		 btnLike.setEnabled(true);
	 }

	 /**
	  * Shows the non-favourite background (btn_like_f2) on the same like button.
	  */
	 public void setBtnDisLike(){
		 Button btnLike = (Button) view.findViewById(R.id.btnLike);
		 btnLike.setBackgroundResource(R.drawable.btn_like_f2);
	 }
	 
	 /**
	  * Rebuilds the pages from scratch each call. For example, with mode 101 a page title is the
	  * POI name, a newline, then the short date of getModified. Mode 102 uses getVmodified
	  * instead, and any unknown mode shows the POI name alone.
	  */
	 public void loadData(Context context,final List<CCTV> cctvlist,int mode,int current){
		 final GalleryViewPager pager = (GalleryViewPager) view.findViewById(R.id.pager);
		 list = new ArrayList<View>();
		 for(int i=0;i<cctvlist.size();i++){
			 View item = LayoutInflater.from(context).inflate(R.layout.dialog_cctv, null);
			 CCTV cctv = cctvlist.get(i);
			 TextView tvTitle = (TextView)item.findViewById(R.id.tvTitle);
			 if(mode==100){
				 tvTitle.setText(cctv.getRoadName()+cctv.getPoiName()+"\n"+StringUtils.toShortfenDate(cctv.getModified()));
			 }else if(mode==101){
				 tvTitle.setText(cctv.getPoiName()+"\n"+StringUtils.toShortfenDate(cctv.getModified()));
			 }else if(mode==102){
				 tvTitle.setText(cctv.getPoiName()+"\n"+StringUtils.toShortfenDate(cctv.getVmodified()));
			 }else{
				 tvTitle.setText(cctv.getPoiName());
			 }
			 BelreroImageView uv = (BelreroImageView) item.findViewById(R.id.imgPic);
			 uv.setImageUrlNotCache(cctv.getImageurl());
			 list.add(item);
		 }
		 GalleryViewPagerAdapter adapter = new GalleryViewPagerAdapter(context,list);
		 pager.setAdapter(adapter);
		 pager.setCurrentItem(current);
		 CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		 // Page-change events are registered on the indicator rather than on the pager, so the
		 // listener below is attached there.
		 indicator.setViewPager(pager,current);
		 
		 final Button btnLike = (Button) view.findViewById(R.id.btnLike);
		 // Mode 100 hides the like button, but its click listener is still attached.
		 if(mode==100){
			 btnLike.setVisibility(View.GONE);
		 }
		 
		 // The initial icon follows the starting entry's isfav flag. An out-of-range current index
		 // makes List.get throw.
		 if(cctvlist.get(current)!=null){
			 if(cctvlist.get(current).getIsfav()){
				 setBtnLike();
			 }else{
				 setBtnDisLike();
			 }
		 }
		 
		 indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int arg0) {
					// The icon follows the stored isfav flag of the newly selected entry, so it
					// only changes if the caller updates that CCTV object.
					CCTV arCctv = cctvlist.get(arg0);
					if(arCctv.getIsfav()){
						setBtnLike();
					}else{
						setBtnDisLike();
					}
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});

		 Button btnRefresh = (Button) view.findViewById(R.id.btnRefresh);
		 btnRefresh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The pager stays hidden after clearData until the caller calls
					// refresh(CCTV,int) with the new data.
					if(buttonClickInterface!=null){
						clearData();
						CCTV cctv = cctvlist.get(pager.getCurrentItem());
						buttonClickInterface.onRefreshClick(cctv);
					}
				}
			});
		 
		 btnLike.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(buttonClickInterface!=null){
						// Disabling the button blocks repeat taps while a like or dislike request
						// is outstanding.
						btnLike.setEnabled(false);
						CCTV cctv = cctvlist.get(pager.getCurrentItem());
						// A favourite entry triggers onDisLikeClick, and any other entry triggers
						// onLikeClick.
						if(cctv.getIsfav()){
							buttonClickInterface.onDisLikeClick(cctv);
						}else{
							buttonClickInterface.onLikeClick(cctv);
						}
					}
				}
			});
		 
		 Button btnShare = (Button) view.findViewById(R.id.btnShare);
		 btnShare.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(buttonClickInterface!=null){
						CCTV cctv = cctvlist.get(pager.getCurrentItem());
						buttonClickInterface.onShareClick(cctv);

					}
				}
			});
	 }

}
