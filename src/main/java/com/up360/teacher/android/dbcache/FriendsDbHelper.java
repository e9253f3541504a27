/*
 * Stores a user's friends as FriendsBean rows identified by the pair of userId and isfrom, and
 * builds them from stored InviteMsgBean rows. Unlike the other helpers it does not extend
 * DBHelper; every method goes through DBHelper.getInstance with the static context, so
 * getInstance(Context) must be called first. addFriends looks up an invite matched on userId,
 * isfrom and comes, and copies its fields into a new friend row. It inserts only when no friend
 * row for that pair exists, so repeated calls do not add duplicates.
 */
package com.up360.teacher.android.dbcache;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up360.teacher.android.bean.FriendsBean;
import com.up360.teacher.android.bean.InviteMsgBean;
import com.up360.teacher.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendsDbHelper  {

    public static FriendsDbHelper friendsDbHelper;
    /**
     * Overwritten by each getInstance call and used in every query.
     */
    public static Context con;

    public static FriendsDbHelper getInstance(Context context){
        con = context;
        if(friendsDbHelper == null){
            friendsDbHelper = new FriendsDbHelper();
        }

        return friendsDbHelper;
    }

    public void deleteFriends(String userId,String isfrom){
        // Deletes all rows for this pair. A userId with the same value under a different isfrom is
        // kept.
        WhereBuilder whereBuilder = WhereBuilder.b("userId","=", userId).and("isfrom", "=", isfrom);
        DBHelper.getInstance(con).delete(FriendsBean.class, whereBuilder);
    }
    /**
     * Loads every friend for isfrom, then issues one delete per row whose userId is in ids. For
     * example, rows a, b and c with ids ["a","c"] cause two deletes. ids is only read when at
     * least one row exists.
     */
    public void deleteFriends(List<String> ids,String isfrom){

        WhereBuilder whereBuilder = WhereBuilder.b("isfrom","=", isfrom);
        List<FriendsBean>  friendsList = (List<FriendsBean>) DBHelper.getInstance(con).getAllByQuery(FriendsBean.class,whereBuilder);
        if(friendsList!=null && friendsList.size()>0){
            for(int i = 0;i<friendsList.size();i++){
                FriendsBean friendsBean = friendsList.get(i);
                if(ids.contains(friendsBean.getUserId())){
                    deleteFriends(friendsBean.getUserId(),isfrom);
                }
            }
        }
    }
    public boolean isMyFriends(String userId,String isfrom){

        boolean isMyFriends = false;
        WhereBuilder whereBuilder = WhereBuilder.b("userId","=", userId).and("isfrom", "=", isfrom);
        // The query already filters on userId, so any returned row makes this true. The loop's
        // equals check repeats that filter in memory.
        ArrayList<FriendsBean> friendsList = (ArrayList<FriendsBean>) DBHelper.getInstance(con).getAllByQuery(FriendsBean.class,whereBuilder);
        for(int i = 0;i<friendsList.size();i++){
            if(friendsList.get(i).getUserId().equals(userId)){
                isMyFriends = true;
                break;
            }
        }
        return isMyFriends;
    }
    /**
     * Does nothing when no invite matches all three of userId, isfrom and comes. The invite row
     * itself is never changed or removed.
     */
    public void addFriends(String userId,String isFrom,String comes){
        WhereBuilder whereBuilder = WhereBuilder.b("userId","=", userId).and("isfrom", "=", isFrom).and("comes","=",comes);
        InviteMsgBean inviteMsgBean = DBHelper.getInstance(con).getFirstByQuery(InviteMsgBean.class,whereBuilder);
        if(inviteMsgBean != null){
            FriendsBean friendsBean = new FriendsBean();
            friendsBean.setUserId(inviteMsgBean.getUserId());
            // Fields are taken from the stored invite, not from the arguments, though the query
            // guarantees that userId and isfrom match.
            friendsBean.setIsFrom(inviteMsgBean.getIsfrom());
            friendsBean.setMobile(inviteMsgBean.getMobile());
            friendsBean.setAvatar(inviteMsgBean.getAvatar());
            friendsBean.setRealName(inviteMsgBean.getRealName());
            friendsBean.setHeader(StringUtils.getFirstLetter(inviteMsgBean.getRealName(), "", false));
            WhereBuilder whereBuilder1 = WhereBuilder.b("userId","=", userId).and("isfrom", "=", isFrom);
            FriendsBean friendsBeanDb = DBHelper.getInstance(con).getFirstByQuery(FriendsBean.class, whereBuilder1);
            // The friend lookup ignores comes, so an existing friend from a different invite
            // source still blocks the insert.
            if(friendsBeanDb== null){
                DBHelper.getInstance(con).save(friendsBean);
            }

        }
    }
}
