/*
 * Checks for and installs the bundled city, POI and road SQLite files under GlobalData.DB_PATH.
 * Each exists method also creates the DB_PATH directory when the file is missing, and each copy
 * method streams the asset of the same name into that path, overwriting any existing file. Run the
 * check and copy before a DAL opens the file: openOrCreateDatabase creates an empty file, after
 * which the check reports true and the copy is skipped.
 */
package com.belrero.gxyxy.util;

import android.content.Context;

import com.belrero.gxyxy.common.GlobalData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/**
	 * 城市库文件存在
	 * @param ct
	 * @return
	 */
	public static boolean cityDatabaseExists(Context ct) {
		String path = GlobalData.DB_PATH + GlobalData.DB_CITY_NAME;
		File file = new File(path);
		if(!file.exists()){
			File database = new File(GlobalData.DB_PATH);
			if(!database.exists()){
				// mkdir makes only the last directory level, so DB_PATH's parent must already
				// exist; its result is not checked, so a directory that cannot be made shows up
				// later as a failed copy.
				database.mkdir();
			}
			return false;
		}
		return true;
	}
	/**
	 * POI 文件存在
	 * @param ct
	 * @return
	 */
	public static boolean poiDatabaseExists(Context ct) {
		String path = GlobalData.DB_PATH + GlobalData.POI;
		File file = new File(path);
		if(!file.exists()){
			File database = new File(GlobalData.DB_PATH);
			if(!database.exists()){
				database.mkdir();
			}
			return false;
		}
		return true;
	}
	public static boolean roadDatabaseExists(Context ct) {
		String path = GlobalData.DB_PATH + GlobalData.DB_ROAD_NAME;
		File file = new File(path);
		if(!file.exists()){
			File database = new File(GlobalData.DB_PATH);
			if(!database.exists()){
				database.mkdir();
			}
			return false;
		}
		 
		return true;
	}
	/**
	 * 拷贝城市库文件
	 * @param ct
	 * @return
	 */
	public static boolean copyCityDatabase(Context ct){
		String path = GlobalData.DB_PATH+GlobalData.DB_CITY_NAME;
		InputStream is;
	    OutputStream os;
		try {
			   // The asset is looked up by the same name as the target file, so the bundled file
			   // must carry that exact name.
			   is=ct.getAssets().open(GlobalData.DB_CITY_NAME);
		       os=new FileOutputStream(path);//打开手机中的空白数据库文件
		       byte[] buffer=new byte[1024];
		       int length;
		       // Copies in 1024-byte chunks until read returns -1 at end of stream; a 3000-byte
		       // asset takes three reads of 1024, 1024 and 952 bytes.
		       while ((length=is.read(buffer))>0){
		            os.write(buffer,0,length);
		        }
		       //Close the streams
		       os.flush(); 
		       os.close();
		       is.close();
		       return true;
		        }catch (IOException e) {
		        	// Any failure, including a missing asset, returns false; a part-written copy is
		        	// deleted so that the next existence check copies again.
		        	new File(path).delete();
		        	return false;
		        } catch (Exception ex) {
		        	// Non-IO failures such as a null Context return false without touching the
		        	// target path.
		        	return false;
		        }
	}
	/**
	 * 拷贝POI库文件
	 * @param ct
	 * @return
	 */
	public static boolean copyPoiDatabase(Context ct){
		String path = GlobalData.DB_PATH+GlobalData.POI;
		InputStream is;
	    OutputStream os;
		try {
			   is=ct.getAssets().open(GlobalData.POI);
		       os=new FileOutputStream(path);//打开手机中的空白数据库文件
		       byte[] buffer=new byte[1024];
		       int length;
		       while ((length=is.read(buffer))>0){
		            os.write(buffer,0,length);
		        }
		       //Close the streams
		       os.flush(); 
		       os.close();
		       is.close();
		       return true;
		        }catch (IOException e) {
		        	new File(path).delete();
		        	return false;
		        } catch (Exception ex) {
		        	return false;
		        }
	}
	public static boolean copyRoadDatabase(Context ct){
		String path = GlobalData.DB_PATH+GlobalData.DB_ROAD_NAME;
		InputStream is;
	    OutputStream os;
		try {
			   is=ct.getAssets().open(GlobalData.DB_ROAD_NAME);
		       os=new FileOutputStream(path);//打开手机中的空白数据库文件
		       byte[] buffer=new byte[1024];
		       int length;
		       while ((length=is.read(buffer))>0){
		            os.write(buffer,0,length);
		        }
		       //Close the streams
		       os.flush(); 
		       os.close();
		       is.close();
		       return true;
		        }catch (IOException e) {
		        	new File(path).delete();
		        	return false;
		        } catch (Exception ex) {
		        	return false;
		        }
	}
}
