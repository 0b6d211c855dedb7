/*
 * Reads a city hierarchy from the t_city table of a SQLite file opened once in the constructor.
 * Provinces are rows with no parent code, and SelectByPcode goes one level down by matching pcode
 * to a parent's code. Every query runs under GlobalData.threadDBLock, the same lock RoadDAL uses,
 * and any failure yields an empty list instead of an exception.
 */
package com.belrero.gxyxy.spl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belrero.gxyxy.common.GlobalData;
import com.belrero.gxyxy.model.CityMDL;

import java.util.LinkedList;
import java.util.List;

public class CityDAL {
	Context context;
	SQLiteDatabase mDb = null;

	public CityDAL(Context context) {
		this.context = context;
		mDb = SQLiteDatabase.openOrCreateDatabase(
				GlobalData.DB_PATH + GlobalData.DB_CITY_NAME, null);
	}

	/*
	 * 查询所有省
	 */
	public List<CityMDL> SelectProvince() {
		try {
			synchronized (GlobalData.threadDBLock) {
				String sql = "select code, name, pcode from t_city  where  pcode is null ";
				Cursor c = mDb.rawQuery(sql, null);
				List<CityMDL> list = new LinkedList<CityMDL>();
				while (c.moveToNext()) {
					CityMDL i = convert(c);
					list.add(i);
				}

				c.close();
				return list;
			}
		} catch (Exception ex) {
			return new LinkedList<CityMDL>();
		}
	}

	/*
	 * 查询pcode为指定值的下级城市
	 */
	public List<CityMDL> SelectByPcode(String code) {
		try {
			synchronized (GlobalData.threadDBLock) {
				// SQL equality never matches NULL, so rows with no parent come only from
				// SelectProvince.
				String sql = "select code, name, pcode from t_city  where  pcode = ?";
				Cursor c = mDb.rawQuery(sql, new String[] { code });
				List<CityMDL> list = new LinkedList<CityMDL>();
				while (c.moveToNext()) {
					CityMDL i = convert(c);
					list.add(i);
				}

				c.close();
				return list;
			}
		} catch (Exception ex) {
			return new LinkedList<CityMDL>();
		}
	}

	/**
	 * Column indexes follow the select order code, name, pcode; a read error leaves the later
	 * fields unset but still returns the object.
	 */
	private CityMDL convert(Cursor c) {
		CityMDL i = new CityMDL();
		try {
			i.setCode(c.getString(0));
			i.setName(c.getString(1));
			i.setPcode(c.getString(2));
		} catch (Exception ex) {

		}
		return i;
	}
}
