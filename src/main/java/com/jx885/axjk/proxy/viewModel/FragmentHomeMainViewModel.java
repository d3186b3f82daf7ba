/*
 * Home-screen LiveData: a wheel-animation flag that starts true, and an article list that starts
 * with no value.
 */
package com.jx885.axjk.proxy.viewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jx885.axjk.proxy.model.bodydto.ArticleListDto;

import java.util.List;

public class FragmentHomeMainViewModel extends ViewModel {

    // 是否加载车轮动画
    public MutableLiveData<Boolean> isLoadCarAnimation = new MutableLiveData(true);
    public MutableLiveData<List<ArticleListDto>> beanArticle = new MutableLiveData();
}
