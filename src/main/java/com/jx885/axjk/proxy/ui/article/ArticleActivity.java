/*
 * Shows a list of articles and opens a tapped one in a web screen. onCreate sets up the
 * RecyclerView and ArticleAdapter, then getArticleList fetches JSON through HttpRequest, parses it
 * and hands the list to the adapter with setData. Taps come back through the adapter's ItemAction
 * and go to WebActivity with a flag appended to the article URL. A second route, through
 * BaseActivity's doInBackground and onSuccess hooks keyed by _GET_ARTICLE, queries one page of
 * articles by pageNum.
 */
package com.jx885.axjk.proxy.ui.article;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvivik.utils.JsonUtils;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.ArticleResponse;
import com.jx885.axjk.proxy.model.bodydto.ArticleListDto;
import com.jx885.axjk.proxy.ui.web.WebActivity;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.util.MyStatusBarUtils;
import com.jx885.library.view.BaseActivity;

import java.util.List;

public class ArticleActivity extends BaseActivity {
    /**
     * Request tag that sends doInBackground and onSuccess into the article-page branches.
     */
    private static final int _GET_ARTICLE = 100;
    private RecyclerView rv_article;
    private ArticleAdapter mArticleAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    //设置上拉加载变量
    private EndLessOnScrollListener mEndLessOnScrollListener;
    //分页查询的参数：第几页
    private int pageNum = 1;
    private List<ArticleListDto> mBeanArticleList;
    private int isListFresh = 1;


    /**
     * Starts the screen with no extras; it loads all its data itself.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, ArticleActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        MyStatusBarUtils bu = new MyStatusBarUtils();
        bu.setColor(this, Color.parseColor("#ffffffff"));
        // Created before initList, because initList attaches it to the RecyclerView.
        mLinearLayoutManager = new LinearLayoutManager(this);
        // initList must run first, since the request callback calls setData on the adapter that
        // initList creates.
        initList();
        getArticleList();
    }

    private void initList() {
        rv_article = findViewById(R.id.rv_article);
        rv_article.setLayoutManager(mLinearLayoutManager);
        mArticleAdapter = new ArticleAdapter(this);
        mArticleAdapter.setItemAction((view, position, url, title, cover, extra) ->
                WebActivity.startWebActivityInArticle(mContext, url + "&showTitle=1", title, cover, extra));
        rv_article.setAdapter(mArticleAdapter);

    }

    @Override
    public Object doInBackground(int what, String method) throws HttpException {
        switch (what) {
            case _GET_ARTICLE:
                // Asks for page pageNum with 10 rows per page; the base class runs this off the
                // main thread.
                return AxjkAction.queryFaxianArticle(pageNum, 10);
            default:
                break;
        }
        return super.doInBackground(what, method);
    }

    @Override
    public void onSuccess(int what, Object result) {
        switch (what) {
            case _GET_ARTICLE:
                ArticleResponse res = (ArticleResponse) result;
                if (res.isSucc()) {
                    // A successful reply with no rows returns without reaching super, so base
                    // handling is skipped for an empty page; failed replies and other tags fall
                    // through to super.
                    if (res.getData() == null || res.getData().size() == 0) {
                        return;
                    }
                }
        }
        super.onSuccess(what, result);
    }

    @Override
    public void onFailure(int what, int errorCode, Object errorDesc) {
        super.onFailure(what, errorCode, errorDesc);
    }

    private void getArticleList() {
        HttpRequest.getInstance().getArticleList(new ApiInter.OnRequestListener() {
            @Override
            public void onSuccess(String success) {
                // setData ignores a null or empty list, so an empty reply leaves the current rows
                // on screen.
                List<ArticleListDto> beanFindFiles = JsonUtils.fromJsonList(success, ArticleListDto.class);
                mArticleAdapter.setData(beanFindFiles);
                return;
            }

            // Errors are dropped, and the list keeps whatever it showed before.
            @Override
            public void onError(String error) {
            }
        });
    }
}
