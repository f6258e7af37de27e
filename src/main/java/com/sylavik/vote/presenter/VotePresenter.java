/*
 * Builds and queues the request for one page of votes, ten per page, sent to the vote list
 * endpoint under the base URL. The caller's listener and request code pass through to the
 * JsonRequest, which parses the reply with VoteModel's TypeToken.
 */
package com.sylavik.vote.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.base.BasePresenter;
import com.sylavik.model.ResponseModel;
import com.sylavik.util.Constant;
import com.sylavik.util.UrlConfig;
import com.sylavik.vote.model.VoteModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.yun.net.core.Request;
import org.yun.net.core.requests.JsonRequest;

/***
 * 投票主持人
 */
public class VotePresenter extends BasePresenter {
    public VotePresenter(Context context) {
        super(context);
    }

    public void getList(int page, Request.RequestListenter<ResponseModel<List<VoteModel>>> getListRequestListenter, int requestCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Page and page size are sent as string parameters, so page 3 sends page=3 and
        // pageSize=10.
        params.add(new BasicNameValuePair("page", page+""));
        Constant.getInstance();
        params.add(new BasicNameValuePair("pageSize", 10+""));
        String url = UrlConfig.BASE_URL +"app/vote/voteList.do";
        TypeToken<ResponseModel<List<VoteModel>>> typeToken = VoteModel.getTypeToken();
        // The request code is passed through unchanged, so the listener can tell which action the
        // reply belongs to.
        JsonRequest<ResponseModel<List<VoteModel>>> request = new JsonRequest<ResponseModel<List<VoteModel>>>(0, url,
                params, requestCode, getListRequestListenter, typeToken);
        queue.addRequest(request);
    }

}
