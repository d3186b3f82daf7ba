/*
 * Keeps the card state and the rule-expansion state across configuration changes; both start at 0.
 */
package com.jx885.axjk.proxy.ui.card

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AgentCardViewModel : ViewModel() {

    //0、未开启  1、开启
    var cardState = MutableLiveData(0)

    /**
     * 0 收起获取，1 展开
     */
    var ruleTextState = MutableLiveData(0)

}
