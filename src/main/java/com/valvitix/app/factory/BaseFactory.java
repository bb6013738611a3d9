/*
 * Base for the request factories: the constructor creates the one RequestParams that subclass
 * setters fill and create returns, and the helper methods add shared paging and corporation keys
 * to it.
 */
package com.valvitix.app.factory;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.mireno.android.util.TXShareFileUtil;

public abstract class BaseFactory {
	protected RequestParams mRequestParams;
	
	public BaseFactory(){
		// Callers add toString() to urls as the query: loopj keeps the encoded form, getParamString(), protected.
		mRequestParams = new RequestParams() {
			@Override
			public String toString() {
				return getParamString();
			}
		};
	}
	
	public abstract RequestParams create();
	
	/**
	 * Returns the url unchanged, or null when the url is empty. As a side effect it adds corpID
	 * from the stored CORP_ID, and skips it when nothing is stored (-1).
	 */
	public String getUrlWithQueryString(String url) {
		String resultUrl = null;
		if(!TextUtils.isEmpty(url)) {
				int cropId = TXShareFileUtil.getInstance().getInt("CORP_ID", -1);
				if(cropId != -1) {
					mRequestParams.put("corpID", cropId);
				}
				resultUrl = url;
		}
		return resultUrl;
	}

    /**
     * Always sends mainCorp as -1 when the url is non-empty.
     */
    public String getUrlWithQueryMainCorpString(String url) {
        String resultUrl = null;
        if(!TextUtils.isEmpty(url)) {
            mRequestParams.put("mainCorp", -1);

            resultUrl = url;
        }
        return resultUrl;
    }

    /**
     * Same as getUrlWithQueryString, but writes the key as corpId with a lower-case d.
     */
    public String getUrlWithQueryOtherString(String url) {
        String resultUrl = null;
        if(!TextUtils.isEmpty(url)) {
            int cropId = TXShareFileUtil.getInstance().getInt("CORP_ID", -1);
            if(cropId != -1) {
                mRequestParams.put("corpId", cropId);
            }
            resultUrl = url;
        }
        return resultUrl;
    }
	
	/**
	 * Takes the corporation ID from the caller instead of storage; -1 means leave the key out.
	 */
	public String getUrlWithQueryParamsString(String url,int corpID) {
		String resultUrl = null;
		if(!TextUtils.isEmpty(url)) {
				if(corpID != -1) {
					mRequestParams.put("corpID", corpID);
				}
				resultUrl = url;
		}
		return resultUrl;
	}
	
	
	public void setPageIndex(int pageIndex){
		mRequestParams.put("pageIndex", pageIndex);
	}
	
	public void setPageSize(int pageSize){
		mRequestParams.put("pageSize", pageSize);
	}
}
