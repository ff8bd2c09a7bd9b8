/*
 * Turns a JSON array string from the server into a typed list of entities, with one static method
 * per entity type and each following the same pattern. Each method checks the response with
 * CheckUtils.isEmpty, parses it as a JSONArray and maps each element through
 * JsonSerializer.fromJson into the target class, keeping array order. Callers must handle three
 * outcomes: null for an empty response, an empty list when the text is not a JSON array, and a
 * list cut short when an element fails to parse.
 */
package com.bradavia.android.weixin.helper;

import com.bradavia.android.weixin.entity.AccountItemEntity;
import com.bradavia.android.weixin.entity.CategoryItemEntity;
import com.bradavia.android.weixin.entity.ListRecommandEntity;
import com.bradavia.android.weixin.entity.MyRssEntity;
import com.bradavia.android.weixin.entity.SpecialItemEntity;
import com.bradavia.android.weixin.entity.SquareItemEntity;
import com.tandy.android.fw2.jsonwork.serializer.JsonSerializer;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * 描述：实体列表转换类
 */
public class EntityListParser {
	/**
	 * 
	 * 描述：公众号列表
	 */
	public static List<AccountItemEntity> parseAccounts(final String responseValue){
		// Stays null when the response is empty, so callers must null-check before iterating.
		List<AccountItemEntity> accountItems=null;
		if(!CheckUtils.isEmpty(responseValue)){
			// The list is created before parsing, so a malformed response still yields a list
			// rather than null.
			accountItems=new ArrayList<AccountItemEntity>();
			try{
				JSONArray jsArray=new JSONArray(responseValue);
				for(int i=0;i<jsArray.length();i++){
					// getJSONObject throws JSONException for a non-object element, and the items
					// added before it are kept, so for [a, b, 3] the result holds two entities.
					accountItems.add(JsonSerializer.fromJson(jsArray.getJSONObject(i), AccountItemEntity.class));
				}
			}catch(JSONException jsonEx){
				// Parse errors are only printed, and the method returns normally with whatever was
				// collected.
				jsonEx.printStackTrace();
			}
		}
		return accountItems;
	}
	/**
	 * 
	 * 描述：公众号分类列表
	 */
	public static List<CategoryItemEntity> parseCategories(final String responseValue){
		List<CategoryItemEntity> categoryItems=null;
		if(!CheckUtils.isEmpty(responseValue)){
			categoryItems=new ArrayList<CategoryItemEntity>();
			try{
				JSONArray jsArray=new JSONArray(responseValue);
				for(int i=0;i<jsArray.length();i++){
					// Same mapping as parseAccounts, into CategoryItemEntity.
					categoryItems.add(JsonSerializer.fromJson(jsArray.getJSONObject(i), CategoryItemEntity.class));
				}
			}catch(JSONException jsonEx){
				jsonEx.printStackTrace();
			}
		}
		return categoryItems;
	}
	/**
	 * 
	 * 描述：专题推荐列表
	 */
	public static List<SpecialItemEntity> parseSpecials(final String responseValue){
		List<SpecialItemEntity> specialItems=null;
		if(!CheckUtils.isEmpty(responseValue)){
			specialItems=new ArrayList<SpecialItemEntity>();
			try{
				JSONArray jsArray=new JSONArray(responseValue);
				for(int i=0;i<jsArray.length();i++){
					// Same mapping into SpecialItemEntity, with partial results on error as above.
					specialItems.add(JsonSerializer.fromJson(jsArray.getJSONObject(i), SpecialItemEntity.class));
				}
			}catch(JSONException jsonEx){
				jsonEx.printStackTrace();
			}
		}
		return specialItems;
	}
	/**
	 * 
	 * 描述：榜单列表
	 */
	public static List<ListRecommandEntity> parseListRecommands(final String responseValue){
		List<ListRecommandEntity> recommandItems=null;
		if(!CheckUtils.isEmpty(responseValue)){
			recommandItems=new ArrayList<ListRecommandEntity>();
			try{
				JSONArray jsArray=new JSONArray(responseValue);
				for(int i=0;i<jsArray.length();i++){
					// Same pattern into ListRecommandEntity.
					recommandItems.add(JsonSerializer.fromJson(jsArray.getJSONObject(i), ListRecommandEntity.class));
				}
			}catch(JSONException jsonEx){
				jsonEx.printStackTrace();
			}
		}
		return recommandItems;
	}
	/**
	 * 
	 * 描述：微信广场列表
	 */
	public static List<SquareItemEntity> parseSquares(String responseValue){
		List<SquareItemEntity> squareItems=null;
		if(!CheckUtils.isEmpty(responseValue)){
			squareItems=new ArrayList<SquareItemEntity>();
			try{
				JSONArray jsArray=new JSONArray(responseValue);
				for(int i=0;i<jsArray.length();i++){
					// Same pattern into SquareItemEntity.
					squareItems.add(JsonSerializer.fromJson(jsArray.getJSONObject(i), SquareItemEntity.class));
				}
			}catch(JSONException jsonEx){
				jsonEx.printStackTrace();
			}
		}
		return squareItems;
	}
	/**
	 * 
	 * 描述：我的订阅列表
	 */
	public static List<MyRssEntity> parseMyRss(String responseValue){
		List<MyRssEntity> rssItems=null;
		if(!CheckUtils.isEmpty(responseValue)){
			rssItems=new ArrayList<MyRssEntity>();
			try{
				JSONArray jsArray=new JSONArray(responseValue);
				for(int i=0;i<jsArray.length();i++){
					// Same pattern into MyRssEntity, with the null, empty or partial results
					// described for parseAccounts.
					rssItems.add(JsonSerializer.fromJson(jsArray.getJSONObject(i), MyRssEntity.class));
				}
			}catch(JSONException jsonEx){
				jsonEx.printStackTrace();
			}
		}
		return rssItems;
	}
}
