/*
 * Caches notices in a local SQLite database through the xUtils DbUtils API, keeping every row
 * tagged with the current user's id, which each method reads again from shared preferences under
 * "userId". Two tables are kept: "Notice", mapped from NoticeBean, and "notice_object", mapped
 * from NoticeObjectTableBean. The notice_object table stores each notice's full fastjson text next
 * to a few columns used for filtering. install must run first, because it fills the static context
 * and preferences fields that every other method reads. Saving methods insert only rows the user
 * doesn't have yet, or apply server changes. Query methods return pages, counts or the newest row,
 * and update and delete methods change status columns.
 */
package com.up360.teacher.android.dbcache;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.up360.teacher.android.bean.NoticeBean;
import com.up360.teacher.android.bean.NoticeObjectBean;
import com.up360.teacher.android.bean.NoticeObjectTableBean;
import com.up360.teacher.android.config.SharedConstant;
import com.up360.teacher.android.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A single shared instance, handed out by install; all its queries and writes go through the
 * dbUtils handle and the helper methods inherited from DBHelper.
 */
public class NoticeDBHelper extends DBHelper {
	
	/**
	 * Overwritten on every install call and passed to the inherited getInstance in the query and
	 * insert paths.
	 */
	private static Context context;
	
	/**
	 * Built once, on the first install call, and returned by every later call.
	 */
	private static NoticeDBHelper noticeDBHelper = null;
	
	/**
	 * Replaced on every install call, so the user id read by later queries comes from the most
	 * recently supplied context.
	 */
	private static SharedPreferencesUtils mSPU;
	
	/**
	 * Refreshes the context and preferences on each call, even when the instance already exists.
	 * Only the first call creates the instance and calls the inherited getInstance with the
	 * context.
	 */
	public static NoticeDBHelper install(Context cxt){
		
		context = cxt;
		
		mSPU = new SharedPreferencesUtils(cxt);
		
		if(noticeDBHelper == null){
			
			noticeDBHelper = new NoticeDBHelper();
			getInstance(cxt);
			
		}
		return noticeDBHelper;
	}
	
	/**
	 * Inserts each notice that the current user doesn't have yet, matched on noticeId. Notices
	 * already cached are left untouched, so a duplicate in the input or a re-sent notice is
	 * skipped. Before inserting, it fills type-specific defaults and sets a per-type preference
	 * flag to true.
	 */
	public void saveNoitice(ArrayList<NoticeBean> noticeBeans) {
		for(int i = 0;i<noticeBeans.size();i++) { 
			final NoticeBean notice = noticeBeans.get(i);
			String sql = "select noticeId from Notice where noticeId = ? and userId = ?";
			SqlInfo info = new SqlInfo();
			info.setSql(sql);
			info.addBindArg(notice.getNoticeId());
			info.addBindArg(mSPU.getStringValues("userId"));
			try{
				// Creates the table before the lookup, so the select doesn't run against a missing
				// table on first use.
				dbUtils.createTableIfNotExist(NoticeBean.class);
				Cursor cursor = dbUtils.execQuery(info);
				// A count of zero means this noticeId isn't cached for this user yet; only then is
				// the bean changed and saved.
				if(cursor.getCount() == 0){
					if(notice.getNoticeType()==2){
						notice.setClassName("系统通知");
						mSPU.putBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_UP360,true);
					}else if(notice.getNoticeType() ==1){
						mSPU.putBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_SCHOOL,true);
					}else if(notice.getNoticeType() == 7){
						mSPU.putBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_JION_CLASS_CHECK, true);
						notice.setIsAccept("0");
					}else if(notice.getNoticeType() == 8){
						notice.setObjects("全校通知");
						mSPU.putBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_WHOLE_SCHOOL, true);
					}
					// New rows start at status "0", the value that getUnReadNoticeNum counts as
					// unread.
					notice.setStatus(String.valueOf(0));
					dbUtils.save(notice);
				}
				cursor.close();
				}catch(DbException e){
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * Returns every cached notice of one type for the current user. The true flag on orderBy asks
	 * for descending sendTime, so the newest comes first.
	 */
	public ArrayList<NoticeBean> queryNoticeOfType(int type){
		ArrayList<NoticeBean> noticeDB = new ArrayList<NoticeBean>();
		WhereBuilder whereBuilder = WhereBuilder.b("userId","=",mSPU.getStringValues("userId"));
		whereBuilder.and("noticeType", "=", type);
		Selector sel = Selector
				.from(NoticeBean.class)
				.where(whereBuilder)
				.orderBy("sendTime",true);
		noticeDB = (ArrayList<NoticeBean>) getInstance(context).getAllByQueryBySel(sel);
		return noticeDB;
	}
	
	/**
	 * Fetches the newest notice of a type. The inner query sorts by sendTime descending and the
	 * outer LIMIT 1 keeps the first row. Only title, content and sendTime are copied; null is
	 * returned when the user has no notice of that type.
	 */
	public NoticeBean getLastNoticeInbox(int type){
		try{
			dbUtils.createTableIfNotExist(NoticeBean.class);
			}catch(DbException e){
				e.printStackTrace();
			}
			NoticeBean notice = new NoticeBean();
			SqlInfo info = new SqlInfo();
			// The int type is joined into the SQL text, while the user id is passed as a bound
			// argument.
			info.setSql("SELECT * FROM (SELECT * FROM Notice " +
					"WHERE userId = ? AND noticeType = "+type+" ORDER BY sendTime DESC) TEMP LIMIT 1");
			info.addBindArg(mSPU.getStringValues("userId"));
			// A null or empty result both lead to the null return below.
			List<DbModel> models = querDbModelsAll(info);
			DbModel dbnotice = (models == null || models.isEmpty()) ? null : models.get(0);
			if(dbnotice == null){
				return null;
			}else{
				notice.setTitle(dbnotice.getString("title"));
				notice.setContent(dbnotice.getString("content"));
				notice.setSendTime(dbnotice.getString("sendTime"));
			}
		return notice;
	}
	
	/**
	 * The new bean only carries the value for the isAccept column named in the update. Other
	 * columns of the matching rows keep their stored values.
	 */
	public void updateAcceptStatus(String status,long noticeId){
		NoticeBean notice = new NoticeBean();
		notice.setIsAccept(status);
		update(notice, WhereBuilder.b("userId", "=",  mSPU.getStringValues("userId")).and("noticeId", "=", noticeId), "isAccept");
	}
	
	/**
	 * Counts the user's rows of one type with status 0. The result stays 0 when the query throws
	 * and the cursor is still null.
	 */
	public int getUnReadNoticeNum(int type){
		int count = 0;
		try{
			dbUtils.createTableIfNotExist(NoticeBean.class);
			}catch(DbException e){
				e.printStackTrace();
			}
			String sql = "select count(*) as num from Notice  where status = 0 "
					+ " and userId = ? and noticeType = "+type;
			SqlInfo info = new SqlInfo();
			info.setSql(sql);
			info.addBindArg(mSPU.getStringValues("userId"));
			Cursor cursor = null;
			try{
				cursor = dbUtils.execQuery(info);
			}catch(DbException e){
				e.printStackTrace();
			}
			if(cursor!=null){
				// count(*) always yields exactly one row, so moveToFirst succeeds and column 0
				// holds the count.
				cursor.moveToFirst();
				count = cursor.getInt(0);
				cursor.close();
			}
		return count;
	}
	
	/**
	 * 按班级名关键字查找收件箱列表，按班级分组
	 * @param clsName
	 * @return
	 */
	public ArrayList<NoticeBean> queryNoticeInboxList(String clsName){
		// Grouping by classId gives one row per class, and those rows are then sorted by sendTime
		// descending. clsName is wrapped in % signs for a substring match, so an empty string
		// matches every class, and null becomes the literal text "null".
		ArrayList<NoticeBean> list = new ArrayList<NoticeBean>();
		String sql = "select id,sendUserId,noticeId,classId,className,sendRealName,title,sendTime,noticeType from Notice where " +
				"userId = ?"+
				" and className LIKE ? group by classId order by sendTime DESC";
		SqlInfo info = new SqlInfo();
		info.setSql(sql);
		info.addBindArg(mSPU.getStringValues("userId"));
		info.addBindArg("%"+clsName+"%");
		List<DbModel> sch = querDbModelsAll(info);
		if(sch==null){
			return list;
		}
		for(int i =0;i<sch.size();i++){
			NoticeBean notice = new NoticeBean();
			notice.setId(Integer.parseInt(sch.get(i).getString("id")));
			notice.setNoticeId(Long.parseLong(sch.get(i).getString("noticeId")));
			notice.setClassId(sch.get(i).getString("classId"));
			notice.setClassName(sch.get(i).getString("className"));
			notice.setTitle(sch.get(i).getString("title"));
			notice.setSendTime(sch.get(i).getString("sendTime"));
			notice.setNoticeType(sch.get(i).getInt("noticeType"));
			notice.setSendRealName(sch.get(i).getString("sendRealName"));
			notice.setSendUserId(sch.get(i).getLong("sendUserId"));
			list.add(notice);
		}
		return list;
	}
	
	/**
	 * 班级收件箱中某一班级的列表收件箱id
	 * @param classId
	 * @return
	 */
	public ArrayList<NoticeBean> queryInBoxIdOfClass(long classId){
		// Collects only the local ids of one class's rows. The false flag sorts by sendTime
		// ascending, so the oldest comes first, the opposite of the other list queries.
		ArrayList<NoticeBean> list = new ArrayList<NoticeBean>();
		DbModelSelector dbsel = DbModelSelector.from(NoticeBean.class)
				.where("userId", "=",  mSPU.getStringValues("userId"))
				.and(WhereBuilder.b("classId", "=", classId))
				.select("id");
		List<DbModel> schs = queryDbModelAll(dbsel.orderBy("sendTime",false));
		if(schs==null){
			return list;
		}
		for(int i = 0;i < schs.size();i++){
			NoticeBean notice = new NoticeBean();
			notice.setId(Integer.parseInt(schs.get(i).getString("id")));
			list.add(notice);
		}
		return list;
	}
	
	/**
	 * 查找发件箱列表
	 * @return
	 */
	public ArrayList<NoticeBean> queryNoticeOutBoxList(){
		// Reads all of the current user's rows with no filter on sender or type, newest first.
		// Only the columns used by the send list are copied.
		ArrayList<NoticeBean> list = new ArrayList<NoticeBean>();
		DbModelSelector dbsel = DbModelSelector.from(NoticeBean.class)
				.where("userId", "=",  mSPU.getStringValues("userId"))
				.orderBy("sendTime",true)
				.select("id", "sendUserId", "title" ,"content","sendTime", "objects", "sendStatus");
		List<DbModel> schs = queryDbModelAll(dbsel);
		if(schs==null){
			return list;
		}
		for(int i = 0;i < schs.size();i++){
			NoticeBean notice = new NoticeBean();
			notice.setId(Integer.parseInt(schs.get(i).getString("id")));
			notice.setTitle(schs.get(i).getString("title"));
			notice.setContent(schs.get(i).getString("content"));
			notice.setSendTime(schs.get(i).getString("sendTime"));
			notice.setObjects(schs.get(i).getString("objects"));
			// sendStatus comes back as text and is parsed to int, so a null column would make
			// parseInt throw.
			notice.setSendStatus(Integer.parseInt(schs.get(i).getString("sendStatus")));
			notice.setSendUserId(schs.get(i).getLong("sendUserId"));
			list.add(notice);
		}
		return list;
	}
	
	/**
	 * 查找所有班级通知条数
	 * @return
	 */
	public int queryClassNoticeCount(String clsName){
		// Counts type-1 notices. When clsName isn't null it is trimmed and matched as a substring
		// of className; with null, every type-1 row of the user is counted.
		WhereBuilder wb = WhereBuilder.b("userId", "=",  mSPU.getStringValues("userId"));
		wb.and("noticeType", "=", 1);
		if(clsName != null){
			wb.and("className", "like", "%"+clsName.trim()+"%");
		}
		DbModelSelector dbsel = DbModelSelector.from(NoticeBean.class)
				.where(wb)
				.select("count(noticeId)");
		DbModel ssDbModel = queryDbModelFrist(dbsel);
		if(ssDbModel==null){
			return 0;
		}
		// The column key is the same text as the selected expression, count(noticeId). That
		// function skips rows whose noticeId is null.
		return ssDbModel.getInt("count(noticeId)");
	}
	
	/**
	 * 分页查找某一类型的通知
	 * @param num
	 * @param type
	 * @return
	 */
	public ArrayList<NoticeBean> queryClassNoticeList(int num, int type){
		// Returns one page of 10 notices of the given type, newest first, where num is a
		// zero-based page index. For example, num = 2 gives offset 20, which is rows 21 to 30.
		ArrayList<NoticeBean> list = new ArrayList<NoticeBean>();
		DbModelSelector dbsel = DbModelSelector.from(NoticeBean.class)
				.where("userId", "=",  mSPU.getStringValues("userId"))
				.and(WhereBuilder.b("noticeType", "=", type))
				.limit(10)
				.offset(num * 10)
				.orderBy("sendTime",true)
				.select("id", "noticeId", "sendUserId", "sendRealName", "classId", "className", "title","content",
						"sendTime", "status", "noticeType", "sendAvatar", "objects", "image", "imageThumb");
		List<DbModel> schs = queryDbModelAll(dbsel);
		if(schs==null){
			return list;
		}
		for(int i = 0;i < schs.size();i++){
			NoticeBean notice = new NoticeBean();
			notice.setId(Integer.parseInt(schs.get(i).getString("id")));
			notice.setNoticeId(Long.parseLong(schs.get(i).getString("noticeId")));
			notice.setClassId(schs.get(i).getString("classId"));
			notice.setClassName(schs.get(i).getString("className"));
			notice.setTitle(schs.get(i).getString("title"));
			notice.setContent(schs.get(i).getString("content"));
			notice.setSendTime(schs.get(i).getString("sendTime"));
			notice.setStatus(schs.get(i).getString("status"));
			notice.setNoticeType(schs.get(i).getInt("noticeType"));
			notice.setSendRealName(schs.get(i).getString("sendRealName"));
			notice.setSendUserId(schs.get(i).getLong("sendUserId"));
			notice.setSendAvatar(schs.get(i).getString("sendAvatar"));
			notice.setObjects(schs.get(i).getString("objects"));
			notice.setImage(schs.get(i).getString("image"));
			notice.setImageThumb(schs.get(i).getString("imageThumb"));
			list.add(notice);
		}
		return list;
	}
	
	/**
	 * 查找所有up360通知条数
	 * @return
	 */
	public int queryUp360NoticeCount(){
		WhereBuilder wb = WhereBuilder.b("userId", "=",  mSPU.getStringValues("userId"));
		wb.and("noticeType", "=", 2);
		DbModelSelector dbsel = DbModelSelector.from(NoticeBean.class)
		.where(wb)
		.select("count(noticeId)");
		DbModel ssDbModel = queryDbModelFrist(dbsel);
		if(ssDbModel==null){
			return 0;
		}
		return ssDbModel.getInt("count(noticeId)");
	}
	
	/**
	 * 分页查找up360通知
	 * @param num
	 * @return
	 */
	public ArrayList<NoticeBean> queryUp360NoticeList(int num){
		// Pages through type-2 notices 10 at a time, like queryClassNoticeList. It copies image
		// but not avatar, objects or imageThumb.
		ArrayList<NoticeBean> list = new ArrayList<NoticeBean>();
		DbModelSelector dbsel = DbModelSelector.from(NoticeBean.class)
		.where("userId", "=",  mSPU.getStringValues("userId"))
		.and(WhereBuilder.b("noticeType", "=", 2))
		.limit(10)
		.offset(num * 10)
		.orderBy("sendTime",true)
		.select("id", "noticeId", "sendUserId", "sendRealName", "classId", "className", "title", "image",
				"content", "sendTime", "status", "noticeType");
		List<DbModel> schs = queryDbModelAll(dbsel);
		if(schs==null){
			return list;
		}
		for(int i = 0;i < schs.size();i++){
			NoticeBean notice = new NoticeBean();
			notice.setId(Integer.parseInt(schs.get(i).getString("id")));
			notice.setNoticeId(Long.parseLong(schs.get(i).getString("noticeId")));
			notice.setClassId(schs.get(i).getString("classId"));
			notice.setClassName(schs.get(i).getString("className"));
			notice.setTitle(schs.get(i).getString("title"));
			notice.setContent(schs.get(i).getString("content"));
			notice.setSendTime(schs.get(i).getString("sendTime"));
			notice.setStatus(schs.get(i).getString("status"));
			notice.setNoticeType(schs.get(i).getInt("noticeType"));
			notice.setSendRealName(schs.get(i).getString("sendRealName"));
			notice.setSendUserId(schs.get(i).getLong("sendUserId"));
			notice.setImage(schs.get(i).getString("image"));
			list.add(notice);
		}
		return list;
	}
	
	/**
	 * 查找所有的up360通知
	 * @return
	 */
	public ArrayList<NoticeBean> queryUp360NoticeAllList(){
		// Same type-2 selection as the paged version, without limit or offset. It copies no image
		// column.
		ArrayList<NoticeBean> list = new ArrayList<NoticeBean>();
		DbModelSelector dbsel = DbModelSelector.from(NoticeBean.class)
		.where("userId", "=",  mSPU.getStringValues("userId"))
		.and(WhereBuilder.b("noticeType", "=", 2))
		.orderBy("sendTime",true)
		.select("id", "noticeId", "sendUserId", "sendRealName", "classId", "className", "title", "content",
				"sendTime", "status", "noticeType");
		List<DbModel> schs = queryDbModelAll(dbsel);
		if(schs==null){
			return list;
		}
		for(int i = 0;i < schs.size();i++){
			NoticeBean notice = new NoticeBean();
			notice.setId(Integer.parseInt(schs.get(i).getString("id")));
			notice.setNoticeId(Long.parseLong(schs.get(i).getString("noticeId")));
			notice.setClassId(schs.get(i).getString("classId"));
			notice.setClassName(schs.get(i).getString("className"));
			notice.setTitle(schs.get(i).getString("title"));
			notice.setContent(schs.get(i).getString("content"));
			notice.setSendTime(schs.get(i).getString("sendTime"));
			notice.setStatus(schs.get(i).getString("status"));
			notice.setNoticeType(schs.get(i).getInt("noticeType"));
			notice.setSendRealName(schs.get(i).getString("sendRealName"));
			notice.setSendUserId(schs.get(i).getLong("sendUserId"));
			list.add(notice);
		}
		return list;
	}
	
	/**
	 * 班级收件箱中通过关键字搜索
	 * @param keyWord
	 * @return
	 */
	public ArrayList<NoticeBean> queryInboxOfKeywords(String keyWord, long classId){
		// Matches the keyword as a substring of the title within one class. The long classId is
		// joined into the SQL text and the keyword is bound. There is no ORDER BY, so row order is
		// whatever SQLite returns.
		ArrayList<NoticeBean> list = new ArrayList<NoticeBean>();
		SqlInfo info = new SqlInfo();
		String SQL = "select id,noticeId,classId,className,title,content,sendTime,status from Notice where userId = ? and classId = "+classId+
				" and title LIKE ?";
		info.setSql(SQL);
		info.addBindArg(mSPU.getStringValues("userId"));
		info.addBindArg("%"+keyWord+"%");
		List<DbModel> set = querDbModelsAll(info);
		if(set==null){
			return list;
		}
		for(int i = 0;i <set.size();i++){
			NoticeBean notice = new NoticeBean();
			notice.setId(Integer.parseInt(set.get(i).getString("id")));
			notice.setNoticeId(Long.parseLong(set.get(i).getString("noticeId")));
			notice.setClassId(set.get(i).getString("classId"));
			notice.setClassName(set.get(i).getString("className"));
			notice.setTitle(set.get(i).getString("title"));
			notice.setContent(set.get(i).getString("content"));
			notice.setSendTime(set.get(i).getString("sendTime"));
			notice.setStatus(set.get(i).getString("status"));
			list.add(notice);
		}
		return list;
	}
	
	/**
	 * 点击通知某一条查看详情
	 * @param id
	 * @return
	 */
	public NoticeBean queryNoticeDetail(int id){
		// Looks up one row by its local id and returns an empty bean, not null, when the row
		// doesn't exist.
		NoticeBean notice = new NoticeBean();
		DbModelSelector dbsel = DbModelSelector.from(NoticeBean.class)
				.where("userId", "=",  mSPU.getStringValues("userId"))
				.and(WhereBuilder.b("id", "=", id))
				.select("id","noticeId","sendUserId","classId","className","title","sendTime","sendRealName","content");
		DbModel schDb = queryDbModelFrist(dbsel);
		if(schDb==null){
			return notice;
		}
		notice.setId(Integer.parseInt(schDb.getString("id")));
		// noticeId is filled only when the current user is not the sender, so the detail of a
		// user's own sent notice keeps the bean's default noticeId.
		if(!mSPU.getStringValues("userId").equals(schDb.getString("sendUserId"))) {
			notice.setNoticeId(Long.parseLong(schDb.getString("noticeId")));
		}
		notice.setClassId(schDb.getString("classId"));
		notice.setClassName(schDb.getString("className"));
		notice.setTitle(schDb.getString("title"));
		notice.setSendTime(schDb.getString("sendTime"));
		notice.setSendRealName(schDb.getString("sendRealName"));
		notice.setContent(schDb.getString("content"));
		return notice;
	}
	
	/**
	 * 获取最后一条数据id
	 * @return
	 */
	public long getLastId(){
		// Returns the largest noticeId cached for the user, or 0 when there are no rows. Because
		// of LIMIT 1 the loop runs at most once.
		try{
			dbUtils.createTableIfNotExist(NoticeBean.class);
			}catch(DbException e){
				e.printStackTrace();
			}
			String sql = "select * from Notice where userId = ?"
					+ " order by noticeId DESC limit 1";
			SqlInfo sqlinfo = new SqlInfo();
			sqlinfo.setSql(sql);
			sqlinfo.addBindArg(mSPU.getStringValues("userId"));
			List<DbModel> schs = querDbModelsAll(sqlinfo);
			long id = 0;
			for(int i = 0; i < schs.size(); i++){
				id = schs.get(i).getLong("noticeId");
			}
			return id;
	}
	
	/**
	 * status < 1 counts the rows still marked 0 as unread within one class, across all notice
	 * types.
	 */
	public int queryUnReadCountOfClass(long classId){
		DbModelSelector dbsel = DbModelSelector.from(NoticeBean.class)
		.where("userId", "=",  mSPU.getStringValues("userId"))
		.and(WhereBuilder.b("classId", "=", classId))
		.and(WhereBuilder.b("status", "<", 1)) 
		.select("count(status)");
		DbModel ssDbModel = queryDbModelFrist(dbsel);
		if(ssDbModel==null){
			return 0;
		}
		return ssDbModel.getInt("count(status)");
	}
	
	/**
	 * Same unread count as queryUnReadCountOfClass, without the class filter.
	 */
	public int queryUnReadCount(){
		DbModelSelector dbsel = DbModelSelector.from(NoticeBean.class)
		.where("userId", "=",  mSPU.getStringValues("userId"))
		.and(WhereBuilder.b("status", "<", 1)) 
		.select("count(status)");
		DbModel ssDbModel = queryDbModelFrist(dbsel);
		if(ssDbModel==null){
			return 0;
		}
		return ssDbModel.getInt("count(status)");
	}
	
	/**
	 * Total number of the user's rows, counted by non-null noticeId.
	 */
	public int queryNoticeCount(){
		DbModelSelector dbsel = DbModelSelector.from(NoticeBean.class)
				.where("userId", "=",  mSPU.getStringValues("userId"))
				.select("count(noticeId)");
		DbModel ssDbModel = queryDbModelFrist(dbsel);
		if(ssDbModel==null){
			return 0;
		}
		return ssDbModel.getInt("count(noticeId)");
	}
	
	/**
	 * 设置通知的阅读状态
	 * @param id
	 * @param status
	 */
	public void updateReadStatus(long id,int status){
		final NoticeBean notice = new NoticeBean();
		notice.setStatus(String.valueOf(status));
		update(notice, WhereBuilder.b("userId", "=",  mSPU.getStringValues("userId")).and("noticeId", "=", id), "status");
	}
	
	/**
	 * 更改一条发件箱的发送状态
	 * @param id
	 * @param status
	 */
	public void updateSendStatus(long id,int status){
		final NoticeBean notice = new NoticeBean();
		notice.setSendStatus(status);
		update(notice, WhereBuilder.b("userId", "=",  mSPU.getStringValues("userId")).and("id", "=", id), "sendStatus");
	}
	
	/**
	 * 根据id删除一条通知
	 * @param entityType
	 * @param id
	 */
	public void deleteNoticeById(Class<?> entityType, int id){
		delete(entityType, WhereBuilder.b("userId", "=",  mSPU.getStringValues("userId")).and("id", "=", id));
	}
	
	/**
	 * 将给定通知全部设为指定的阅读状态
	 * @param notices
	 */
	public void updateAllStatus(ArrayList<NoticeBean> notices,int status,int type){
		final NoticeBean notice = new NoticeBean();
		notice.setStatus(String.valueOf(status));
		for(int i=0;i<notices.size();i++){
			update(notice, WhereBuilder.b("userId", "=",  mSPU.getStringValues("userId")).and("noticeId", "=", notices.get(i).getNoticeId()).and("noticeType", "=", type), "status");
		}
	}
	
	/**
	 * 修改通知列表全部已读或为读
	 * @param status
	 * @param noticeType
	 */
	public void updateAllStatus(int status, int noticeType) {
		final NoticeBean notice = new NoticeBean();
		notice.setStatus(String.valueOf(status));
		update(notice, WhereBuilder.b("userId", "=",  mSPU.getStringValues("userId")).and("noticeType", "=", noticeType), "status");
	}
	
	/**
	 * Has an empty body. Its callers still evaluate their arguments, including any calls made
	 * while building the string.
	 */
	private void loge(String content) {
	}

	/**
	 * Applies a batch from the server to notice_object. Items with systemType "4" are skipped.
	 * Items with isUpdatedAfterSend "0" and status "1" are inserted without a lookup. For other
	 * items, a lookup by noticeId decides the action: insert when absent with status "1", delete
	 * when present with status "0", and refresh JSON and updateTime when present with status "1".
	 * Any other status value is ignored.
	 */
	public void saveNotices(ArrayList<NoticeObjectBean> noticeBeans) {
		try{
			dbUtils.createTableIfNotExist(NoticeObjectTableBean.class);
		}catch(DbException e){
			e.printStackTrace();
		}
		for (int i = 0; i < noticeBeans.size(); i++) {
			if("4".equals(noticeBeans.get(i).getSystemType())){
				continue;
			}
			if("0".equals(noticeBeans.get(i).getIsUpdatedAfterSend())){
				if("1".equals(noticeBeans.get(i).getStatus())){
					insertNotice(noticeBeans.get(i));
				}
			}else{
				String sql = "select noticeId,status from notice_object where noticeId = ? and userId = ?";
				SqlInfo info = new SqlInfo();
				info.setSql(sql);
				info.addBindArg(noticeBeans.get(i).getNoticeId());
				info.addBindArg(mSPU.getStringValues("userId"));
				Cursor cursor = null;
				try{
					cursor = dbUtils.execQuery(info);
				}catch(DbException e){
					e.printStackTrace();
				}
				if (cursor != null) {
					// Building this string calls getCount and moveToFirst even though loge
					// discards it. The check below calls moveToFirst again, so the cursor position
					// is the same either way.
					loge("cursor "+(cursor == null) +"/"+cursor.getCount()+"/"+cursor.moveToFirst());
					// Either test failing means no local row exists for this noticeId and user.
					if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
						//本地没有这条消息且状态为1时，插入数据库
						if ("1".equals(noticeBeans.get(i).getStatus())) {
							insertNotice(noticeBeans.get(i));
						}
					}else{
						if("0".equals(noticeBeans.get(i).getStatus())){
							delete(NoticeObjectTableBean.class, WhereBuilder.b("userId", "=", mSPU.getStringValues("userId")).and("noticeId", "=", noticeBeans.get(i).getNoticeId()));
						}else if ("1".equals(noticeBeans.get(i).getStatus())) {
							NoticeObjectTableBean bean = new NoticeObjectTableBean();
							// Only noticeJson and updateTime are rewritten. The local status,
							// title and other columns keep their stored values, so a notice
							// already read stays read.
							bean.setNoticeJson(JSONObject.toJSONString(noticeBeans.get(i)));
							bean.setUpdateTime(noticeBeans.get(i).getUpdateTime());
							update(bean, WhereBuilder.b("userId", "=",  mSPU.getStringValues("userId")).and("noticeId", "=", noticeBeans.get(i).getNoticeId()), "updateTime", "noticeJson");
						}
					}
					cursor.close();
				}
			}
		}
	}
	/**
	 * Builds a notice_object row from a server item and saves it. The stored userId must be
	 * numeric text for Long.valueOf. Status here is the local read flag, not the server status
	 * checked in saveNotices.
	 */
	private void insertNotice(NoticeObjectBean bean) {
		NoticeObjectTableBean notice = new NoticeObjectTableBean();
		notice.setUserId(Long.valueOf(mSPU.getStringValues("userId")));
		// getUnReadCount only counts status 0, so these rows never add to unread totals.
		if ("2".equals(bean.getType()) || 4 == bean.getNoticeType()) {//这类通知不加阅读状态，都当成是已读
			notice.setStatus(1);
		} else {
			notice.setStatus(0);
		}
		notice.setNoticeJson(JSONObject.toJSONString(bean));
		notice.setNoticeId(bean.getNoticeId());
		notice.setNoticeType(bean.getNoticeType());
		notice.setNoticeSubType(bean.getNoticeSubType());
		notice.setTitle(bean.getTitle());
		notice.setContent(bean.getContent());
		notice.setSendTime(bean.getSendTime());
		notice.setUpdateTime(bean.getUpdateTime());
		notice.setConfirmStatus(bean.getConfirmStatus());
		notice.setSenderAvatar(bean.getSenderAvatar());
		notice.setSenderRealName(bean.getSenderRealName());
		notice.setSystemType(bean.getSystemType());
		notice.setSystemMsgType(bean.getSystemMsgType());
		notice.setButtonName(bean.getButtonName());
		notice.setBusinessId(bean.getBusinessId());
		notice.setHomeworkType(bean.getHomeworkType());
		notice.setHomeworkStatus(bean.getHomeworkStatus());
		notice.setHomeworkEndTime(bean.getHomeworkEndTime());
		notice.setAllRecvCnt(bean.getAllRecvCnt());
		notice.setType(bean.getType());
		notice.setStudentInfo(bean.getStudentInfo());
		// Saved through the shared instance obtained with the stored context.
		DBHelper.getInstance(context).save(notice);
	}
	/**
	 * Returns every notice_object row of the user, in no set order. It returns an empty list when
	 * the table can't be created.
	 */
	public ArrayList<NoticeObjectTableBean> getAllNotices() {
		try{
			dbUtils.createTableIfNotExist(NoticeObjectTableBean.class);
		}catch(DbException e){
			e.printStackTrace();
			return new ArrayList<NoticeObjectTableBean>();
		}
		WhereBuilder whereBuilder = WhereBuilder.b("userId","=",mSPU.getStringValues("userId"));
		Selector sel = Selector
				.from(NoticeObjectTableBean.class)
				.where(whereBuilder);
		return (ArrayList<NoticeObjectTableBean>) getInstance(context).getAllByQueryBySel(sel);
	}

	/**
	 * group is matched against noticeType. Sorting by updateTimeMilliSecond descending lets the
	 * first row be the most recently updated notice. It returns an empty bean when table creation
	 * fails.
	 */
	public NoticeObjectTableBean getLastNotice(int group) {
		try{
			dbUtils.createTableIfNotExist(NoticeObjectTableBean.class);
		}catch(DbException e){
			e.printStackTrace();
			return new NoticeObjectTableBean();
		}
		WhereBuilder whereBuilder = WhereBuilder.b("userId","=",mSPU.getStringValues("userId"));
		whereBuilder.and("noticeType","=",group);
		Selector sel = Selector
				.from(NoticeObjectTableBean.class)
				.where(whereBuilder)
				.orderBy("updateTimeMilliSecond",true);
		return (NoticeObjectTableBean) getInstance(context).getFirstByQuery(sel);
	}

	/**
	 * Same as the grouped version, but filters on type "1" across all notice types.
	 */
	public NoticeObjectTableBean getLastNotice() {
		try{
			dbUtils.createTableIfNotExist(NoticeObjectTableBean.class);
		}catch(DbException e){
			e.printStackTrace();
			return new NoticeObjectTableBean();
		}
		WhereBuilder whereBuilder = WhereBuilder.b("userId","=",mSPU.getStringValues("userId"));
		whereBuilder.and("type","=","1");
		Selector sel = Selector
				.from(NoticeObjectTableBean.class)
				.where(whereBuilder)
				.orderBy("updateTimeMilliSecond",true);
		return (NoticeObjectTableBean) getInstance(context).getFirstByQuery(sel);
	}

	/**
	 * Same selection as getLastNotice(), with type "2".
	 */
	public NoticeObjectTableBean getLastSendNotice() {
		try{
			dbUtils.createTableIfNotExist(NoticeObjectTableBean.class);
		}catch(DbException e){
			e.printStackTrace();
			return new NoticeObjectTableBean();
		}
		WhereBuilder whereBuilder = WhereBuilder.b("userId","=",mSPU.getStringValues("userId"));
		whereBuilder.and("type","=","2");
		Selector sel = Selector
				.from(NoticeObjectTableBean.class)
				.where(whereBuilder)
				.orderBy("updateTimeMilliSecond",true);
		return (NoticeObjectTableBean) getInstance(context).getFirstByQuery(sel);
	}

	/**
	 * Counts unread rows, those with status 0, of one noticeType. It returns 0 on table or query
	 * failure.
	 */
	public int getUnReadCount(int noticeType) {
		try{
			dbUtils.createTableIfNotExist(NoticeObjectTableBean.class);
		}catch(DbException e){
			e.printStackTrace();
			return 0;
		}
		int count = 0;
		String sql = "select count(*) as num from notice_object  where status = 0 "
				+ " and userId = ? and noticeType = "+noticeType;
		SqlInfo info = new SqlInfo();
		info.setSql(sql);
		info.addBindArg(mSPU.getStringValues("userId"));
		Cursor cursor = null;
		try{
			cursor = dbUtils.execQuery(info);
		}catch(DbException e){
			e.printStackTrace();
		}
		if(cursor!=null){
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
		}
		return count;
	}

	/**
	 * Counts unread rows across all notice types of the user.
	 */
	public int getUnReadCount() {
		try{
			dbUtils.createTableIfNotExist(NoticeObjectTableBean.class);
		}catch(DbException e){
			e.printStackTrace();
			return 0;
		}
		int count = 0;
		String sql = "select count(*) as num from notice_object where status = 0 and userId = ?";
		SqlInfo info = new SqlInfo();
		info.setSql(sql);
		info.addBindArg(mSPU.getStringValues("userId"));
		Cursor cursor = null;
		try{
			cursor = dbUtils.execQuery(info);
		}catch(DbException e){
			e.printStackTrace();
		}
		if(cursor!=null){
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
		}
		return count;
	}

	/**
	 * Pages of 15, newest update first. Here offset is a raw row count, not a page index: offset
	 * 15 returns the second page.
	 */
	public ArrayList<NoticeObjectTableBean> getNotices(int noticeType,int offset) {
		try{
			dbUtils.createTableIfNotExist(NoticeObjectTableBean.class);
		}catch(DbException e){
			e.printStackTrace();
			return new ArrayList<NoticeObjectTableBean>();
		}
		WhereBuilder whereBuilder = WhereBuilder.b("userId","=",mSPU.getStringValues("userId"));
		whereBuilder.and("noticeType", "=", noticeType);
		Selector sel = Selector
				.from(NoticeObjectTableBean.class)
				.where(whereBuilder)
				.orderBy("updateTimeMilliSecond",true)
				.limit(15)
				.offset(offset);
		return (ArrayList<NoticeObjectTableBean>) getInstance(context).getAllByQueryBySel(sel);
	}


	/**
	 * type 0 means no type filter and hands off to the two-argument version. Any other value adds
	 * an equality filter on the type column.
	 */
	public ArrayList<NoticeObjectTableBean> getNotices(int noticeType,int type,int offset) {
		if(type==0){
			return getNotices(noticeType,offset);
		}
		try{
			dbUtils.createTableIfNotExist(NoticeObjectTableBean.class);
		}catch(DbException e){
			e.printStackTrace();
			return new ArrayList<NoticeObjectTableBean>();
		}
		WhereBuilder whereBuilder = WhereBuilder.b("userId","=",mSPU.getStringValues("userId"));
		whereBuilder.and("noticeType", "=", noticeType);
		whereBuilder.and("type", "=", type);
		Selector sel = Selector
				.from(NoticeObjectTableBean.class)
				.where(whereBuilder)
				.orderBy("updateTimeMilliSecond",true)
				.limit(15)
				.offset(offset);
		return (ArrayList<NoticeObjectTableBean>) getInstance(context).getAllByQueryBySel(sel);
	}

	/**
	 * Sets the read status of every row of one noticeType for the user in a single update.
	 */
	public void updateNoticeStatus(int status, int noticeType) {
		NoticeObjectTableBean bean = new NoticeObjectTableBean();
		bean.setStatus(status);
		update(bean, WhereBuilder.b("userId", "=", mSPU.getStringValues("userId")).and("noticeType", "=", Integer.valueOf(noticeType)), "status");
	}

	/**
	 * Marks one notice as confirmed by writing "1" into confirmStatus only.
	 */
	public void confirmStatus(long noticeId) {
		NoticeObjectTableBean bean = new NoticeObjectTableBean();
		bean.setConfirmStatus("1");
		update(bean, WhereBuilder.b("userId", "=", mSPU.getStringValues("userId")).and("noticeId", "=", noticeId), "confirmStatus");
	}

	/**
	 * Deletes every notice_object row of the given noticeType for the current user.
	 */
	public void deleteNotice(int noticeType) {
		delete(NoticeObjectTableBean.class, WhereBuilder.b("userId", "=", mSPU.getStringValues("userId")).and("noticeType", "=", noticeType));
	}
}
