/*
 * Handles login and profile edits against the net server's Appapi/Common endpoints, plus helpers
 * that turn a stored head-image value into a full address. Requests are built with an unsigned
 * HttpParam and posted through HttpRequestV2, and the parsed JpcyjlUserResponse is returned. The
 * head helpers choose the OSS CDN, an absolute URL or the net server's jlpic folder by the value's
 * prefix.
 */
package com.jx885.library.http;

import android.net.Uri;
import android.text.TextUtils;

import com.jx885.library.R;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpParam;
import com.jx885.library.http.network.HttpRequestV2;
import com.jx885.library.http.response.JpcyjlUserResponse;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.util.Common;

/**
 * 登录、个人信息修改 相关接口
 */
public class JpcyjlUserAction extends BaseAction {

    /**
     * 登录
     */
    public static JpcyjlUserResponse login(String user, String pwd) throws HttpException {
        String url = getNetURLCommon("Postuser");
        HttpParam params = new HttpParam();
        params.addParams("user", user);
        params.addParams("pwd", pwd);
        return HttpRequestV2.getInstance().postNetJson(url, params, JpcyjlUserResponse.class);
    }

    /**
     * Posts a single field named by jlkey to postjlsave; the public wrappers fix the key, so
     * callers supply only the value.
     */
    private static JpcyjlUserResponse modifyUserInfo(String jlkey, String value) throws HttpException {
        String url = getNetURLCommon("postjlsave");
        HttpParam params = new HttpParam();
        params.addParams(jlkey, value);
        return HttpRequestV2.getInstance().postNetJson(url, params, JpcyjlUserResponse.class);
    }

    /**
     * 驾校 字段
     */
    private static final String JLKEY_SCHOOL = "school";

    /**
     * 修改 驾校名称
     */
    public static JpcyjlUserResponse modifyUserInfoSchoolName(String schoolName) throws HttpException {
        return modifyUserInfo(JLKEY_SCHOOL, schoolName);
    }

    /**
     * 获得用户头像路径
     */
    public static Uri getUrlPhotoHead(String head) {
        Uri uri_head;
        if (TextUtils.isEmpty(head)) {
            //没有头像
            uri_head = Common.resourceIdToUri(R.mipmap.ic_default_head);
        } else {
            // The checks run in order: coachAlbum/ and coachCoverBg paths are placed on the OSS
            // CDN, any other value starting with http is used as is, and a bare name such as a.jpg
            // becomes the net server + /jlpic/a.jpg.
            if (head.startsWith(OSS_FILENAME_ALBUM) || head.startsWith("coachCoverBg")) {
                uri_head = Uri.parse(BaseAction.getOSSPath() + head);
            } else if (head.startsWith("http")) {
                uri_head = Uri.parse(head);
            } else {
                uri_head = Uri.parse(BaseDefaultPreferences.getNetServer() + "/jlpic/" + head);
            }
        }
        return uri_head;
    }

    /**
     * String form of getUrlPhotoHead without the empty check, so head must be non-null, and an
     * empty value yields just the jlpic folder address.
     */
    public static String getPhotoHead(String head) {
        String uri_head ;
        if (head.startsWith(OSS_FILENAME_ALBUM) || head.startsWith("coachCoverBg")) {
            uri_head = BaseAction.getOSSPath() + head;
        } else if (head.startsWith("http")) {
            uri_head = head;
        } else {
            uri_head = BaseDefaultPreferences.getNetServer() + "/jlpic/" + head;
        }
        return uri_head;
    }

}
