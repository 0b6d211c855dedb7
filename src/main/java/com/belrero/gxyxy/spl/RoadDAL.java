/*
 * Reads areas from nn_area and the roads under one area from nn_road, in a SQLite file opened once
 * in the constructor. Queries hold GlobalData.threadDBLock, shared with CityDAL, so queries from
 * the two classes do not overlap across threads; any failure returns an empty list.
 */
package com.belrero.gxyxy.spl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belrero.gxyxy.common.GlobalData;
import com.belrero.gxyxy.model.NNAreaMDL;
import com.belrero.gxyxy.model.NNRoadMDL;

import java.util.LinkedList;
import java.util.List;

public class RoadDAL {
	Context context;
	SQLiteDatabase mDb = null;

	public RoadDAL(Context context) {
		this.context = context;
		mDb = SQLiteDatabase.openOrCreateDatabase(GlobalData.DB_PATH
				+ GlobalData.DB_ROAD_NAME, null);
	}

	/*
	 * 查询所有区域
	 */
	public List<NNAreaMDL> selectArea() {
		try {
			synchronized (GlobalData.threadDBLock) {
				String sql = "select id,area from nn_area";
				Cursor c = mDb.rawQuery(sql, null);
				List<NNAreaMDL> list = new LinkedList<NNAreaMDL>();
				while (c.moveToNext()) {
					NNAreaMDL i = areaConvert(c);
					list.add(i);
				}

				c.close();
				return list;
			}
		} catch (Exception ex) {
			return new LinkedList<NNAreaMDL>();
		}
	}

	/*
	 * 根据区域查询道路
	 */
	public List<NNRoadMDL> selectRoadByArea(String area) {
		try {
			synchronized (GlobalData.threadDBLock) {
				// The argument is matched exactly against belongto, so it must be given in the
				// form belongto stores; an unknown area gives an empty list.
				String sql = "select id,road,belongto from nn_road where belongto=?";
				Cursor c = mDb.rawQuery(sql, new String[] { area });
				List<NNRoadMDL> list = new LinkedList<NNRoadMDL>();
				while (c.moveToNext()) {
					NNRoadMDL i = roadConvert(c);
					list.add(i);
				}

				c.close();
				return list;
			}
		} catch (Exception ex) {
			return new LinkedList<NNRoadMDL>();
		}
	}

	/**
	 * Reads id then area by column index, matching the select order; on error the partly filled
	 * object is still returned.
	 */
	private NNAreaMDL areaConvert(Cursor c) {
		NNAreaMDL i = new NNAreaMDL();
		try {
			i.setId(c.getString(0));
			i.setArea(c.getString(1));
		} catch (Exception ex) {

		}
		return i;
	}

	private NNRoadMDL roadConvert(Cursor c) {
		NNRoadMDL i = new NNRoadMDL();
		try {
			i.setId(c.getString(0));
			i.setRoad(c.getString(1));
			i.setBelongto(c.getString(2));
		} catch (Exception ex) {

		}
		return i;
	}
}
