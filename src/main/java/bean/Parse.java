/*
 * Turns a coach-status JSON response into a list holding one Result. It reads result.groupName,
 * then builds one Food per entry of result.coachStatusList. Each Food gets a
 * CoachSubscribeSetting, a list of EvaluationSummary and a UserDetail, all filled from nested
 * objects. Every key is read with a throwing getter, so one missing or mistyped field anywhere
 * aborts the whole parse.
 */
package bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parse {
   /**
    * The Result is appended only after every coach has been read, so any JSONException returns an
    * empty list rather than a partial one. An empty coachStatusList gives one Result with an empty
    * Food list.
    */
   public List<Result> parse(String obj){
       List<Food> flist = new ArrayList<>();
       List<Result> list = new ArrayList<>();
       try {
           //添加公共部分
           JSONObject jsonObject = new JSONObject(obj);
           Result result = new Result();
           JSONObject Resultobject = jsonObject.getJSONObject("result");
           result.setGroupName(Resultobject.getString("groupName"));
           Log.e("AAAAA","===="+result.getGroupName());
           JSONArray jsonArray = Resultobject.getJSONArray("coachStatusList");
           Log.e("AAAAAAAAAA","========="+jsonArray.length());
           for(int i = 0;i<jsonArray.length();i++){
               // A new list is made per coach, so one coach's summaries never end up on the next
               // coach.
               List<EvaluationSummary> eslist = new ArrayList<>();//教练的评价详情
               Food food = new Food();
               // The cast assumes each element is a JSON object; any other element type throws
               // ClassCastException, which the catch below does not handle.
               JSONObject object = (JSONObject) jsonArray.get(i);
               food.setUserId(object.getString("userId"));
               food.setUserName(object.getString("userName"));
               food.setUserStatus(object.getString("userStatus"));
               JSONObject object1 = object.getJSONObject("coachSubscribeSetting");
               CoachSubscribeSetting csb = new CoachSubscribeSetting();
               csb.setAllDay(object1.getString("allDay"));
               csb.setFromSubTime(object1.getString("fromSubTime"));
               csb.setToSubTime(object1.getString("toSubTime"));
               csb.setSubClosed(object1.getString("subClosed"));
               food.setCoachSubscribeSetting(csb);
               JSONArray jsonArray1 = object.getJSONArray("evaluationSummary");

               for(int j=0;j<jsonArray1.length();j++){
                   EvaluationSummary es = new EvaluationSummary();
                   JSONObject object2 = (JSONObject) jsonArray1.get(j);
                   es.setEvaluationCount(object2.getInt("evaluationCount"));
                   es.setTotalEvaluationScore(object2.getString("totalEvaluationScore"));
                   es.setTypeAvgScore(object2.getString("typeAvgScore"));
                   es.setTypeTotalScore(object2.getString("typeTotalScore"));

                   eslist.add(es);
               }
               food.setEslist(eslist);
               JSONObject object3 = object.getJSONObject("userDetail");
               UserDetail ud = new UserDetail();
               ud.setRealName(object3.getString("realName"));
               ud.setMobile(object3.getString("mobile"));
               // Each coach carries exactly one userDetail object, which is stored directly rather
               // than in a list.
               food.setUdlist(ud);
               flist.add(food);

           }
           result.setFood(flist);
           list.add(result);
           Log.e("AAAAA","====="+list.toString()+"======="+list.size());
       } catch (JSONException e) {
           e.printStackTrace();
       }
       // Reached on both paths, after success or after a caught exception.
       Log.e("AAAAA","==22222==="+list.toString()+"======="+list.size());
       return list;
   }
}
