/*
 * Shows how many questions the chosen city's question bank holds for subjects 1 and 4. Each count
 * is a nationwide count from StaticParamPreferences plus any local questions. setData works out
 * the local counts by scanning a classify list, while setDataNew takes ready-made counts, and both
 * fall back to nationwide-only text when no local count is found. Views are bound in the
 * constructor, so either setter can be called before show, and both buttons only dismiss.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.model.BeanStaticParam;
import com.jx885.axjk.proxy.model.BeanLearnClassify;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.module.learn.common.EnumCarType;

import java.util.ArrayList;

public class DialogCityPick extends Dialog {

    public DialogCityPick(Context context) {
        super(context, R.style.AppDialog_TransBg);
        setContentView(R.layout.dialog_city_pick);
        setCanceledOnTouchOutside(false);

        tv_city = findViewById(R.id.tv_city);
        tv_title = findViewById(R.id.tv_title);
        content_km1 = findViewById(R.id.content_km1);
        content_km4 = findViewById(R.id.content_km4);
    }

    private TextView tv_city;
    private TextView tv_title;
    private TextView content_km1;
    private TextView content_km4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_fixed).setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
        });
        findViewById(R.id.btn_close).setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
        });
    }

    /**
     * Writes the nationwide-only title and the two counts passed in, ignoring any local questions.
     */
    private void setNoCityShow(int nation1, int nation4) {
        tv_title.setText("全国通用题库");
        content_km1.setText("科一：" + nation1 + "题");
        content_km4.setText("科四：" + nation4 + "题");
    }

    public void setData(String city, ArrayList<BeanLearnClassify> dataList) {

        tv_city.setText(city);

        BeanStaticParam.BeanBankCount bankCount = StaticParamPreferences.getBankCount();
        // The saved car type and subject; the subject only matters for the bus and truck checks
        // below.
        EnumCarType carType = LearnPreferences.getLearnCarTypeEnum();
        int km = LearnPreferences.getLearnKMType();

        // 全国题目数量
        int km1 = bankCount.getCount(carType, 1);
        int km4 = bankCount.getCount(carType, 4);

        // A null or empty list means no local bank, so only nationwide counts are shown.
        if (null == dataList || dataList.size() <= 0) {
            setNoCityShow(km1, km4);
        } else {
            // Motorcycles always, and buses and trucks on subject 4, show nationwide counts only,
            // even when the list holds matching local entries.
            if (carType == EnumCarType.motor) {
                setNoCityShow(km1, km4);
                return;
            }

            if (carType == EnumCarType.bus && km == 4) {
                setNoCityShow(km1, km4);
                return;
            }

            if (carType == EnumCarType.truck && km == 4) {
                setNoCityShow(km1, km4);
                return;
            }

            int total1 = 0;
            int total4 = 0;

            boolean isSiChuan = false;
            boolean isJiangXi = false;
            boolean isGuiZhou = false;
            boolean isZheJiang = false;

            // At most one province flag becomes true, because the checks run in this order and the
            // first match stops the chain.
            if (LearnPreferences.isCityInSiChuan(city)) {
                isSiChuan = LearnPreferences.isCityInSiChuan(city);
            } else if (LearnPreferences.isCityInJiangXi(city)) {
                isJiangXi = LearnPreferences.isCityInJiangXi(city);
            } else if (LearnPreferences.isCityInGuiZhou(city)) {
                isGuiZhou = LearnPreferences.isCityInGuiZhou(city);
            } else if (LearnPreferences.isCityInZheJiang(city)) {
                isZheJiang = LearnPreferences.isCityInZheJiang(city);
            }

            if (isSiChuan) {
                for (BeanLearnClassify classify : dataList) {
                    // Entries are matched by their title containing the province name; for cities
                    // outside these four provinces, the title must contain the city string itself.
                    if (classify.getTitle().contains("四川")) {
                        if (classify.getSubject() == 1) {
                            // When several matching entries share a subject, the last one
                            // overwrites the earlier ones rather than being added: 100 then 50 for
                            // subject 1 gives total1 = 50.
                            total1 = classify.getTotal();
                        } else if (classify.getSubject() == 4) {
                            total4 = classify.getTotal();
                        }
                    }
                }
            } else if (isJiangXi) {
                for (BeanLearnClassify classify : dataList) {
                    if (classify.getTitle().contains("江西")) {
                        if (classify.getSubject() == 1) {
                            total1 = classify.getTotal();
                        } else if (classify.getSubject() == 4) {
                            total4 = classify.getTotal();
                        }
                    }
                }
            } else if (isGuiZhou) {
                for (BeanLearnClassify classify : dataList) {
                    if (classify.getTitle().contains("贵州")) {
                        if (classify.getSubject() == 1) {
                            total1 = classify.getTotal();
                        } else if (classify.getSubject() == 4) {
                            total4 = classify.getTotal();
                        }
                    }
                }
            } else if (isZheJiang) {
                for (BeanLearnClassify classify : dataList) {
                    if (classify.getTitle().contains("浙江")) {
                        if (classify.getSubject() == 1) {
                            total1 = classify.getTotal();
                        } else if (classify.getSubject() == 4) {
                            total4 = classify.getTotal();
                        }
                    }
                }
            } else {
                for (BeanLearnClassify classify : dataList) {
                    if (classify.getTitle().contains(city)) {
                        if (classify.getSubject() == 1) {
                            total1 = classify.getTotal();
                        } else if (classify.getSubject() == 4) {
                            total4 = classify.getTotal();
                        }
                    }
                }
            }

            // Example: km1 = 1000, total1 = 200 and total4 = 0 give the combined title, 1200
            // questions for subject 1 with 200 noted as local, and the plain km4 count for subject
            // 4.
            if (total1 == 0 && total4 == 0) {
                setNoCityShow(km1, km4);
            } else {
                tv_title.setText("全国通用题库+地方题库");
                if (total1 > 0) {
                    content_km1.setText("科一：" + (km1 + total1) + "题(含" + total1 + "道地方题)");
                } else {
                    content_km1.setText("科一：" + km1 + "题");
                }
                if (total4 > 0) {
                    content_km4.setText("科四：" + (km4 + total4) + "题(含" + total4 + "道地方题)");
                } else {
                    content_km4.setText("科四：" + km4 + "题");
                }
            }
        }

    }

    /**
     * Same text as the end of setData, but the caller supplies all four counts, and no car type or
     * subject checks are made here.
     */
    public void setDataNew(String city, int km1, int km4, int total1, int total4) {
        tv_city.setText(city);
        if (total1 == 0 && total4 == 0) {
            setNoCityShow(km1, km4);
        } else {
            tv_title.setText("全国通用题库+地方题库");
            if (total1 > 0) {
                content_km1.setText("科一：" + (km1 + total1) + "题(含" + total1 + "道地方题)");
            } else {
                content_km1.setText("科一：" + km1 + "题");
            }
            if (total4 > 0) {
                content_km4.setText("科四：" + (km4 + total4) + "题(含" + total4 + "道地方题)");
            } else {
                content_km4.setText("科四：" + km4 + "题");
            }
        }
    }
}
