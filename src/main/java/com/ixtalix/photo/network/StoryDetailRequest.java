/*
 * Fetches one story by id and builds a ShopCard from the data object of the parent's parsed reply.
 * getParams adds the id, and a null id is sent as the text null.
 */
package com.ixtalix.photo.network;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

import com.ixtalix.photo.model.ShopCard;

public class StoryDetailRequest extends ApiRequestTask  {
    private String id;

    public StoryDetailRequest(String id) {
        this.id = id;
    }

    @Override
    public Object parseResponse(String result) {
        return parseStoryDetail(result);
    }

    public ShopCard parseStoryDetail(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        ShopCard card = null;
        JSONObject jsonObj = (JSONObject) super.parseResponse(result);
        if (jsonObj == null) {
            return null;
        }
        // Any exception while reading data or building the card returns null, as do an empty body
        // and a null parsed reply.
        try {
        	JSONObject data = jsonObj.getJSONObject("data");
        	if(data == null){
        		return null;
        	}else{
        		card = new ShopCard(data);
        	}
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return card;
    }

    @Override
    public String getApiPath() {
        return "storydetail";
    }

    @Override
	public Map getParams() {
		Map params = super.getParams();
		params.put("id", "" + this.id);
		return params;
	}

}
