package com.up360.teacher.android.dbcache;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.up360.teacher.android.bean.ActivityNoticeBean;
import com.up360.teacher.android.bean.ActivityNotificationBean;
import com.up360.teacher.android.bean.GroupInviteMsgBean;
import com.up360.teacher.android.bean.GroupMsgBean;
import com.up360.teacher.android.bean.InviteMsgBean;
import com.up360.teacher.android.config.SharedConstant;
import com.up360.teacher.android.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: MsgDbHelper
 * @Description: 信息管理 --> 数据库工作
 */
public class MsgDbHelper extends DBHelper {
	public static Context con;
	public static MsgDbHelper msgDbHelper;
	private static SharedPreferencesUtils sharedPreferencesUtils;

	/**
	 * The helper instance is reused, but the static context and preferences are replaced on every
	 * call, so the last caller's context is what later DBHelper.getInstance(con) calls use.
	 */
	public static MsgDbHelper getInstance(Context context) {
		con = context;
		if (msgDbHelper == null) {
			msgDbHelper = new MsgDbHelper();
		}
		sharedPreferencesUtils = new SharedPreferencesUtils(con);
		return msgDbHelper;
	}

	/**
	 * Returns null on DbException, so callers treat a failed query like an empty result and report
	 * 0 or null.
	 */
	private Cursor queryWithArgs(String sql, Object... args) {
		try {
			return dbUtils.execQuery(new SqlInfo(sql, args));
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	private void execWithArgs(String sql, Object... args) {
		try {
			dbUtils.execNonQuery(new SqlInfo(sql, args));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/** 全部邀请消息置为已读 */
	public void readAllInvite(String tab) {
		// The current user id from shared preferences is matched against isfrom, not userId.
		String sql = "update " + tab + " set isRead = '1' where isfrom = ?";
		execWithArgs(sql, sharedPreferencesUtils.getStringValues("userId"));
	}

	/** 更改邀请消息状态 */
	public void updateInvite(String isfrom, String userId, String isAccept) {
		String sql = "update inviteMsg set isAccept = ? where isfrom = ? and userId = ?";
		execWithArgs(sql, isAccept, isfrom, userId);
	}

	/** 指定群消息置为已读 */
	public void updateGroupMsgRead(String tab, int id) {
		String sql = "update groupMsg set isRead = '1' where isfrom = ? and id = ?";
		execWithArgs(sql, tab, id);
	}

	/** 获得未读邀请消息数量 */
	public int getUnReadInviteNum(String isfrom) {
		int result = 0;
		String sql = "select count(*) as num from inviteMsg  where isRead = '0' and comes = '0' and isfrom = ?";
		Cursor cursor = queryWithArgs(sql, isfrom);
		if (cursor != null) {
			// count(*) always yields exactly one row, so the result of moveToFirst needs no check.
			cursor.moveToFirst();
			result = cursor.getInt(0);
			cursor.close();
		}
		return result;
	}

	/**
	 * 获得未读加群请求消息数量
	 * 
	 * @param isfrom
	 * @return 未读数量，建表失败时为0
	 */
	public int getUnReadGroupInviteNum(String isfrom) {
		int result = 0;
		try {
			// The table is created before counting so the query has a groupInviteMsg table to
			// read; if creation fails, the count is reported as 0.
			dbUtils.createTableIfNotExist(GroupInviteMsgBean.class);
		} catch (DbException e) {
			e.printStackTrace();
			return 0;
		}
		String sql = "select count(*) as num from groupInviteMsg  where isRead = '0' and comes = '0' and isfrom = ?";
		Cursor cursor = queryWithArgs(sql, isfrom);
		if (cursor != null) {
			cursor.moveToFirst();
			result = cursor.getInt(0);
			cursor.close();
		}
		return result;
	}

	/**
	 * 获得未读群消息数量
	 * 
	 * @param type
	 *            = 群消息类型（表名）
	 * @param isfrom
	 *            = teacherId
	 * @return 未读数量
	 */
	public int getUnReadGroupMsgNum(String type, String isfrom) {
		int result = 0;

		if (type.equals("groupInviteMsg")) {
			try {
				dbUtils.createTableIfNotExist(GroupInviteMsgBean.class);
			} catch (DbException e) {
				e.printStackTrace();
				return 0;
			}
		}
		// Unlike the other unread counts, this one has no comes filter and counts every unread row
		// for isfrom.
		String sql = "select count(*) as num from " + type + "  where isRead = '0' and isfrom = ?";
		Cursor cursor = queryWithArgs(sql, isfrom);
		if (cursor != null) {
			cursor.moveToFirst();
			result = cursor.getInt(0);
			cursor.close();
		}
		return result;
	}

	/** 添加邀请消息到数据库 */
	public void saveInviteMsg(InviteMsgBean invite) {
		// Only a pending invite (isAccept "0") from the same user is overwritten; once accepted or
		// refused, the next invite from that user becomes a new row.
		WhereBuilder wb = WhereBuilder.b("isfrom", "=", invite.getIsfrom()).and("isAccept", "=", "0")
				.and("userId", "=", invite.getUserId());
		InviteMsgBean inviteMsgBean = DBHelper.getInstance(con).getFirstByQuery(InviteMsgBean.class, wb);
		if (inviteMsgBean != null) {
			// The insert time is refreshed on update as well, so a repeated invite carries the
			// time of its latest arrival.
			invite.setInsertTime(System.currentTimeMillis());
			invite.setId(inviteMsgBean.getId());
			DBHelper.getInstance(con).update(invite);
		} else {
			invite.setInsertTime(System.currentTimeMillis());
			DBHelper.getInstance(con).save(invite);
		}
	}

	/** 删除数据库中的邀请消息 */
	public <T> void deleteInviteMsg(Class<T> clzz, String isfrom) {
		WhereBuilder wb = WhereBuilder.b("isfrom", "=", isfrom).and("comes", "=", "0");
		DBHelper.getInstance(con).delete(clzz, wb);
	}

	/** 获取所有邀请消息 */
	public List<InviteMsgBean> getAllInviteMsg(String isfrom) {
		WhereBuilder wb = WhereBuilder.b("isfrom", "=", isfrom).and("comes", "=", "0");
		Selector sel = Selector.from(InviteMsgBean.class).where(wb).orderBy("id", true);
		return (List<InviteMsgBean>) DBHelper.getInstance(con).getAllByQueryBySel(sel);
	}

	/** 获取所有群消息 */
	public List<GroupMsgBean> getAllGroupMsg(String isfrom) {
		WhereBuilder wb = WhereBuilder.b("isfrom", "=", isfrom);
		return (List<GroupMsgBean>) DBHelper.getInstance(con).getAllByQuery(GroupMsgBean.class, wb);
	}

	/** 保存群通知，同一noticeId已存在时更新 */
	public void saveGroupNotice(GroupMsgBean GroupMsgBean) {
		WhereBuilder wb = WhereBuilder.b("isfrom", "=", GroupMsgBean.getIsfrom()).and(
				"noticeId", "=", GroupMsgBean.getNoticeId());
		GroupMsgBean temp = DBHelper.getInstance(con).getFirstByQuery(GroupMsgBean.class, wb);
		if (temp != null) {
			GroupMsgBean.setId(temp.getId());
			DBHelper.getInstance(con).update(GroupMsgBean);
		} else {
			DBHelper.getInstance(con).save(GroupMsgBean);
		}
	}

	/** 获取最近一条群消息 */
	public GroupMsgBean getLastGroupMsg(String isfrom) {
		// Descending id order makes the first row the latest insert; only that row is read.
		String sql = "select * from groupMsg  where  isfrom = ?  order by id desc";
		Cursor cursor = queryWithArgs(sql, isfrom);
		GroupMsgBean result = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				result = new GroupMsgBean();
				// getColumnIndex returns -1 for a column the table lacks.
				result.setId(cursor.getInt(cursor.getColumnIndex("id")));
				result.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				result.setContent(cursor.getString(cursor.getColumnIndex("content")));
				result.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
				result.setInsertTime(cursor.getLong(cursor.getColumnIndex("insertTime")));
			}
			cursor.close();
		}
		return result;
	}

	/** 获取最近一条邀请消息 */
	public InviteMsgBean getLastInviteMsg(String isfrom) {
		WhereBuilder wb = WhereBuilder.b("isfrom", "=", isfrom).and("comes", "=", "0");
		// In xUtils, orderBy with true sorts descending, so the first row has the highest id, i.e.
		// the most recently inserted.
		Selector sel = Selector.from(InviteMsgBean.class).where(wb).orderBy("id", true);
		return DBHelper.getInstance(con).getFirstByQuery(sel);
	}

	/** 获取最近一条加群请求消息 */
	public GroupInviteMsgBean getLastGroupInviteMsg(String isfrom) {
		WhereBuilder wb = WhereBuilder.b("isfrom", "=", isfrom).and("comes", "=", "0");
		Selector sel = Selector.from(GroupInviteMsgBean.class).where(wb).orderBy("id", true);
		return DBHelper.getInstance(con).getFirstByQuery(sel);
	}

	/** 添加加群请求消息到数据库 */
	public void saveGroupInviteMsg(GroupInviteMsgBean invite) {
		try {
			// Creation must come before the lookup below; on failure nothing is saved and the
			// preference flag is left unchanged.
			dbUtils.createTableIfNotExist(GroupInviteMsgBean.class);
		} catch (DbException e) {
			e.printStackTrace();
			Log.e("UPDB", "create table group_invite_msg failed");
			return;
		}

		WhereBuilder wb = WhereBuilder.b("isfrom", "=", invite.getIsfrom()).and("noticeId", "=",
				invite.getNoticeId());
		GroupInviteMsgBean inviteMsgBean = DBHelper.getInstance(con).getFirstByQuery(GroupInviteMsgBean.class, wb);
		if (inviteMsgBean != null) {
			invite.setId(inviteMsgBean.getId());
			invite.setUpdateTime(System.currentTimeMillis());
			DBHelper.getInstance(con).update(invite);
		} else {
			invite.setUpdateTime(System.currentTimeMillis());
			invite.setInsertTime(System.currentTimeMillis());
			DBHelper.getInstance(con).save(invite);
		}
		// Set after every save or update that gets this far.
		sharedPreferencesUtils.putBooleanValues(SharedConstant.SHARED_DEL_GROUP_INVITE, true);
	}

	/** 获取所有加群请求消息 */
	public List<GroupInviteMsgBean> getAllGroupInviteMsg(String isfrom) {
		WhereBuilder wb = WhereBuilder.b("isfrom", "=", isfrom).and("comes", "=", "0");
		Selector sel = Selector.from(GroupInviteMsgBean.class).where(wb).orderBy("id", true);
		return (List<GroupInviteMsgBean>) DBHelper.getInstance(con).getAllByQueryBySel(sel);

	}

	/** 更新加群请求消息的处理状态，不存在时保存 */
	public void updateGroupInviteMsg(GroupInviteMsgBean groupMsg, String isAccept) {
		// The lookup key is userId, groupId and the first character of action joined together, so
		// an empty action throws StringIndexOutOfBoundsException before any query runs.
		WhereBuilder wb = WhereBuilder.b("noticeId", "=",
				groupMsg.getUserId() + groupMsg.getGroupId() + groupMsg.getAction().charAt(0));
		GroupInviteMsgBean temp = DBHelper.getInstance(con).getFirstByQuery(GroupInviteMsgBean.class, wb);
		if (temp != null) {
			// The update writes groupMsg under its own id. Unlike the other save methods, temp's
			// id is not copied over, so groupMsg must already carry the row id.
			groupMsg.setIsAccept(isAccept);
			DBHelper.getInstance(con).update(groupMsg);
		} else {
			DBHelper.getInstance(con).save(groupMsg);
		}
	}

	/**
	 * 保存 系统活动消息（已存在的跳过）
	 * 
	 * @param activityNoticeBeans
	 * @param userId
	 */
	public void saveActivityNotice(ArrayList<ActivityNoticeBean> activityNoticeBeans, String userId) {

		// A failure here is only logged; each query in the loop then fails on its own and is
		// skipped.
		try {
			dbUtils.createTableIfNotExist(ActivityNoticeBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}

		// Each item is checked against the table before saving, so a duplicate activityId later in
		// the same list finds the earlier saved row and is skipped.
		for (int i = 0; i < activityNoticeBeans.size(); i++) {
			String sql = "select activityId from activityNoticeBean where activityId = ? and userId = ?";
			SqlInfo sqlInfo = new SqlInfo(sql, activityNoticeBeans.get(i).getActivityId(), userId);
			try {
				Cursor cursor = dbUtils.execQuery(sqlInfo);
				// userId is set only on rows that are new; rows that already exist are left as
				// stored.
				if (cursor.getCount() == 0) {
					activityNoticeBeans.get(i).setUserId(userId);
					DBHelper.getInstance(con).save(activityNoticeBeans.get(i));
				}
				cursor.close();
			} catch (DbException e) {
				e.printStackTrace();
			}

		}
	}

	public ActivityNoticeBean getLastActivityNotice(String userId) {
		WhereBuilder wb = WhereBuilder.b("userId", "=", userId);
		// Descending startTime gives the notice with the latest start.
		Selector sel = Selector.from(ActivityNoticeBean.class).where(wb).orderBy("startTime", true);
		return DBHelper.getInstance(con).getFirstByQuery(sel);
	}

	public ArrayList<ActivityNoticeBean> getActivityNoticeList(String userId) {
		ArrayList<ActivityNoticeBean> activityNoticeBeans = new ArrayList<ActivityNoticeBean>();
		WhereBuilder wb = WhereBuilder.b("userId", "=", userId);
		// Ascending by display.
		Selector sel = Selector.from(ActivityNoticeBean.class).where(wb).orderBy("display", false);
		return (ArrayList<ActivityNoticeBean>) DBHelper.getInstance(con).getAllByQueryBySel(sel);
	}

	/**
	 * 获得未读系统活动消息数量
	 * 
	 * @param userId
	 *            = teacherId
	 * @return 未读数量，建表失败时为0
	 */
	public int getUnReadActivityNoticeNum(String userId) {
		int result = 0;
		try {
			dbUtils.createTableIfNotExist(ActivityNoticeBean.class);
		} catch (DbException e) {
			e.printStackTrace();
			return 0;
		}
		String sql = "select count(*) as num from activityNoticeBean  where isRead = 0  and userId = ?";
		Cursor cursor = queryWithArgs(sql, userId);
		if (cursor != null) {
			cursor.moveToFirst();
			result = cursor.getInt(0);
			cursor.close();
		}
		return result;
	}

	/**
	 * 根据teacherId :更新未读消息为已读消息
	 * 
	 * @param userId
	 *            = teacherId
	 */
	public void updateActivityNoticeRead(String userId) {
		String sql = "update activityNoticeBean set isRead = 1 where userId = ? and isRead = 0";
		execWithArgs(sql, userId);
	}

	/**
	 * 获得系统活动通知中 已读活动ID
	 * 
	 * @return 已读活动ID列表
	 */
	public ArrayList<Long> getReadActivityNoticeId() {
		ArrayList<Long> activityIds = new ArrayList<Long>();
		List<DbModel> dbModels = queryDbModelAll(DbModelSelector.from(ActivityNoticeBean.class)
				.where("userId", "=", sharedPreferencesUtils.getStringValues("userId")).and("isRead", "=", "1")
				.select("activityId"));
		// A null result gives an empty list rather than null.
		if (dbModels == null)
			return activityIds;
		for (int i = 0; i < dbModels.size(); i++) {
			DbModel dbModel = dbModels.get(i);
			// Every stored activityId must parse as a long; a null or non-numeric value throws
			// NumberFormatException.
			activityIds.add(Long.parseLong(dbModel.getString("activityId")));
		}
		return activityIds;
	}

	/** 删除当前用户的系统活动通知 */
	public void deleteActivityNotice() {
		WhereBuilder wb = WhereBuilder.b("userId", "=", sharedPreferencesUtils.getStringValues("userId"));
		delete(ActivityNoticeBean.class, wb);
	}

	/** 删除当前用户的本地活动弹框记录 */
	public void deleteActivityNotification() {
		WhereBuilder wb = WhereBuilder.b("userId", "=", sharedPreferencesUtils.getStringValues("userId"));
		delete(ActivityNotificationBean.class, wb);
	}

	/**
	 * 根据popId：查询活动弹框是否弹过
	 * 
	 * @param popId
	 * @param teacherId
	 * @return 存在且systemTime不为空时为true
	 */
	public boolean selectActivityNotificationIsExist(long popId, String teacherId) {
		boolean isExist = false;
		String sql = "select * from ActivityNotificationBean where popId = ? and userId = ?";
		// Only the first matching row is inspected.
		Cursor cursor = queryWithArgs(sql, popId, teacherId);
		if (cursor == null || cursor.getCount() == 0) {
		} else {
			cursor.moveToFirst();
			// A row whose systemTime is null or empty counts as not yet shown.
			if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("systemTime")))) {
				isExist = true;
			}
		}
		return isExist;
	}

	/**
	 * 插入活动弹框
	 * 
	 * @param activityNotificationBean
	 */
	public void insertActivityNotification(ActivityNotificationBean activityNotificationBean) {

		// A creation failure is only logged; the save is still attempted.
		try {
			dbUtils.createTableIfNotExist(ActivityNotificationBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		DBHelper.getInstance(con).save(activityNotificationBean);

	}

	public void updateActivityNotification(ActivityNotificationBean activityNotificationBean) {
		DBHelper.getInstance(con).update(activityNotificationBean);
	}

	public ArrayList<ActivityNotificationBean> getActivityNotificationList() {
		ArrayList<ActivityNotificationBean> activityNoticeBeans = new ArrayList<ActivityNotificationBean>();
		WhereBuilder wb = WhereBuilder.b("userId", "=", sharedPreferencesUtils.getStringValues("userId"));
		Selector sel = Selector.from(ActivityNotificationBean.class).where(wb);
		return (ArrayList<ActivityNotificationBean>) DBHelper.getInstance(con).getAllByQueryBySel(sel);
	}
}
