/*
 * Puts a picture file and a nickname into the inherited params, and create returns that same
 * object.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class UpdateUserInfoFactory extends BaseFactory {
    public void setHeadFile(File file) {

        try {
            // Passing a File makes RequestParams send the request as a multipart upload.
            mRequestParams.put("userPic", file);  //这是set图片文件
        } catch (FileNotFoundException e) {
            // The exception is printed and swallowed, so the caller gets no signal and create may
            // return params without userPic.
            System.out.println("=========上传头像异常===========" + e.toString());
            e.printStackTrace();
        }
    }

    public void setNikeName(String nike_name) {
        mRequestParams.put("nickName", nike_name); //这是set名字
    }

    @Override
    public RequestParams create() {
        return mRequestParams;
    }
}
