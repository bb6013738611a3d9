/*
 * Fills list rows with plan orders for two kinds of transport, switching each row between a bus
 * layout and a train layout according to the order's TransportType. The owning activity passes
 * data in through setTransportData, which also sets whether the today view is active, and getView
 * then formats each bean's weights, counts and finish rate into the row's text and progress views.
 * Each row's child views are looked up once by the inner Wrapper holder, which is stored as the
 * row's tag and reused when the list recycles that row. Three views per row forward clicks to the
 * activity, each tagged with the row position so the click handler can tell which row was hit.
 */
package com.valvitix.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.activity.TransPlanAllDispatchActivity;
import com.valvitix.app.bean.BusAndTrainPlanOrderNewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose only data source is busAndTrainPlanOrderList; the activity is both the
 * inflation context and the click listener for the row views.
 */
public class TransPlanAllDispatchAdapter extends BaseAdapter {
    /**
     * Starts as an empty list so getCount returns 0 before any data arrives; setTransportData
     * replaces this reference with the caller's list rather than copying it, so later changes to
     * that list show up on the next redraw.
     */
    private List<BusAndTrainPlanOrderNewBean> busAndTrainPlanOrderList = new ArrayList<BusAndTrainPlanOrderNewBean>();
    /**
     * Held as the concrete activity type because it serves twice: as the Context for inflating
     * rows and as the OnClickListener attached to the clickable row views.
     */
    private TransPlanAllDispatchActivity context;
    /**
     * Chooses whether the eight today-dependent fields show numbers (true) or a dash (false);
     * defaults to true until setTransportData says otherwise.
     */
    private boolean isTodayClick = true;

    public TransPlanAllDispatchAdapter(TransPlanAllDispatchActivity context) {
        this.context = context;
    }

    /**
     * Swaps in a new list and the today flag together, then calls notifyDataSetChanged so the list
     * re-runs getCount and getView with both values in place. The list must not be null, because
     * getCount calls size() on it with no check.
     */
    public void setTransportData(List<BusAndTrainPlanOrderNewBean> busAndTrainOrderList, boolean isTodayClick) {
        this.busAndTrainPlanOrderList = busAndTrainOrderList;
        this.isTodayClick = isTodayClick;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Yields the list size; an empty list gives 0 rows.
        return busAndTrainPlanOrderList.size() > 0 ? busAndTrainPlanOrderList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean, so callers that need the order must index the
        // list with this value.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions, so an id stays stable only while the list is not
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Uses the standard holder pattern: a new row is inflated and given a Wrapper, and a
        // recycled row reuses the Wrapper saved in its tag, so the findViewById lookups happen
        // only once per row view.
        Wrapper wrapper = null;
        if (view == null) {
            // The row is inflated without a parent, so the list supplies its layout parameters
            // when it attaches the row.
            view = LayoutInflater.from(context).inflate(R.layout.trans_plan_alldispatch_item_layout, null);
            // Every getter below has to run before the binding code, because that code reads the
            // Wrapper fields directly and each field stays null until its getter has looked it up;
            // the return values are unused on purpose, as only the caching matters here.
            wrapper = new Wrapper(view);
            wrapper.getAllDispatchImg();
            wrapper.getAllDispatch_SendName_Txt();
            wrapper.getAllDispatch_PlanValue_Txt();
            wrapper.getAllDispatch_PactValue_Txt();
            wrapper.getAllDispatch_BusProgressRela();
            wrapper.getCustomerBusProgressBar();
            wrapper.getTv_Data_Bus_Integrity();
            wrapper.getAllDispatch_TrainProgressRela();
            wrapper.getCustomerTrainProgressBar();
            wrapper.getTv_data_Train_integrity();
            wrapper.getAllDispatch_BusDetailsLinear();
            wrapper.getAllDispatch_BusSendValue();
            wrapper.getAllDispatch_BusWayingValue();
            wrapper.getAllDispatch_WaitRecValue();
            wrapper.getAllDispatch_BusArriveValue();
            wrapper.getAllDispatch_TrainDetailsLinear();
            wrapper.getAllDispatch_TrainWayingJie();
            wrapper.getAllDispatch_TrainWayingValue();
            wrapper.getAllDispatch_TrainArriveJie();
            wrapper.getAllDispatch_TrainArriveValue();
            wrapper.getAllDispatch_TrainFinishJie();
            wrapper.getAllDispatch_TrainFinishValue();
            wrapper.getAllDispatch_BusSendOnce();
            wrapper.getAllDispatch_BusWayingOnce();
            wrapper.getAllDispatch_WaitRecOnce();
            wrapper.getAllDispatch_BusArriveOnce();
            wrapper.getAllDispatch_TrainWaitRecValue();
            wrapper.getAllDispatch_TrainWaitRecJie();
            wrapper.getCarOrTrainTransportDetailLinear();
            wrapper.goHasSendDetailsLayout();
            // Saving the holder as the tag is what allows the else branch to get it back when this
            // row view is recycled for another position.
            view.setTag(wrapper);
        } else {
            wrapper = (Wrapper) view.getTag();
        }
        // Listener and tag are set on every bind, not only on inflation, because a recycled row
        // can now show a different position and the click handler reads the position from the tag.
        wrapper.allDispatch_SendName_Txt.setOnClickListener(context);
        wrapper.allDispatch_SendName_Txt.setTag(position);
        wrapper.carOrTrainTransportDetailLinear.setOnClickListener(context);
        wrapper.carOrTrainTransportDetailLinear.setTag(position);
        // The listener has to be set before the setClickable calls below, since Android's
        // setOnClickListener makes a view clickable again and would undo a false set earlier.
        wrapper.goHasSendDetailsLayout.setOnClickListener(context);
        wrapper.goHasSendDetailsLayout.setTag(position);
        // Reads the bean for this row; a null entry skips all binding, so the row keeps whatever
        // text and visibility its recycled view last had.
        BusAndTrainPlanOrderNewBean busAndTrainPlanOrder = busAndTrainPlanOrderList.get(position);
        if (null != busAndTrainPlanOrder) {
            // Type 1 gets the bus image, shows the bus progress and detail panels, hides the train
            // ones, and lets the sent-details area take clicks; type 3 does the reverse and makes
            // that area unclickable. Any other value changes none of these views.
            if (busAndTrainPlanOrder.TransportType == 1) {
                wrapper.allDispatchImg.setBackgroundResource(R.drawable.bustransport_img);
                wrapper.allDispatch_BusProgressRela.setVisibility(View.VISIBLE);
                wrapper.allDispatch_TrainProgressRela.setVisibility(View.GONE);
                wrapper.allDispatch_BusDetailsLinear.setVisibility(View.VISIBLE);
                wrapper.allDispatch_TrainDetailsLinear.setVisibility(View.GONE);
                wrapper.goHasSendDetailsLayout.setClickable(true);
            } else if (busAndTrainPlanOrder.TransportType == 3) {
                wrapper.allDispatchImg.setBackgroundResource(R.drawable.traintransport_img);
                wrapper.allDispatch_BusProgressRela.setVisibility(View.GONE);
                wrapper.allDispatch_TrainProgressRela.setVisibility(View.VISIBLE);
                wrapper.allDispatch_BusDetailsLinear.setVisibility(View.GONE);
                wrapper.allDispatch_TrainDetailsLinear.setVisibility(View.VISIBLE);
                wrapper.goHasSendDetailsLayout.setClickable(false);
            }
            // A null or empty ConsignerName still writes the bare label, so a recycled row never
            // keeps the previous sender's name.
            if (null != busAndTrainPlanOrder.ConsignerName && !busAndTrainPlanOrder.ConsignerName.equals("")) {
                wrapper.allDispatch_SendName_Txt.setText("发方:" + busAndTrainPlanOrder.ConsignerName);
            } else {
                wrapper.allDispatch_SendName_Txt.setText("发方:");
            }
            // Positive plan values are formatted by Constants.getDoubleDealWithPoint; zero or
            // negative values show a literal 0 after the label. The trailing comma joins this text
            // with the contract value shown next to it.
            if (busAndTrainPlanOrder.FPValue > 0.0) {
                wrapper.allDispatch_PlanValue_Txt.setText("调运计划:" + Constants.getDoubleDealWithPoint(Double.valueOf(busAndTrainPlanOrder.FPValue)) + "，");
            } else {
                wrapper.allDispatch_PlanValue_Txt.setText("调运计划:0，");
            }
            if (busAndTrainPlanOrder.ContractSurplus > 0.0) {
                wrapper.allDispatch_PactValue_Txt.setText("合同余量:" + Constants.getDoubleDealWithPoint(Double.valueOf(busAndTrainPlanOrder.ContractSurplus)));
            } else {
                wrapper.allDispatch_PactValue_Txt.setText("合同余量:0");
            }
            // FinishRate is cast to int, which truncates: 87.9 shows as 87% and sets progress to
            // 87. Both the bus and the train bar are filled whatever the type, because the branch
            // above has already hidden the one not in use.
            if (busAndTrainPlanOrder.FinishRate > 0.0) {
                wrapper.tv_Data_Bus_Integrity.setText("完成率:" + (int) busAndTrainPlanOrder.FinishRate + "%");
                wrapper.customerBusProgressBar.setProgress((int) busAndTrainPlanOrder.FinishRate);
                wrapper.tv_data_Train_integrity.setText("完成率:" + (int) busAndTrainPlanOrder.FinishRate + "%");
                wrapper.customerTrainProgressBar.setProgress((int) busAndTrainPlanOrder.FinishRate);
            } else {
                wrapper.tv_Data_Bus_Integrity.setText("完成率:0%");
                wrapper.customerBusProgressBar.setProgress(0);
                wrapper.tv_data_Train_integrity.setText("完成率:0%");
                wrapper.customerTrainProgressBar.setProgress(0);
            }
            // Only the eight fields bound in this branch depend on the today flag. Every weight is
            // cast to int here, so 12.7 appears as 12, and any value at or below zero appears as
            // 0.
            if (isTodayClick == true) {
                //以下四个参数是受今日和明日影响的，其余的都不受影响
                if (busAndTrainPlanOrder.TransportWeight > 0.0) {
                    // TransportWeight fills both the bus in-transit value and the train arrival
                    // value, so whichever detail panel is visible shows the same figure.
                    wrapper.allDispatch_BusWayingValue.setText((int) busAndTrainPlanOrder.TransportWeight + "");
                    wrapper.allDispatch_TrainArriveValue.setText((int) busAndTrainPlanOrder.TransportWeight + "");
                } else {
                    wrapper.allDispatch_BusWayingValue.setText("0");
                    wrapper.allDispatch_TrainArriveValue.setText("0");
                }
                if (busAndTrainPlanOrder.ArriveWeight > 0.0) {
                    // ArriveWeight goes to the waiting-to-receive weight in both panels.
                    wrapper.allDispatch_WaitRecValue.setText((int) busAndTrainPlanOrder.ArriveWeight + "");
                    wrapper.allDispatch_TrainWaitRecValue.setText((int) busAndTrainPlanOrder.ArriveWeight + "");
                } else {
                    wrapper.allDispatch_WaitRecValue.setText("0");
                    wrapper.allDispatch_TrainWaitRecValue.setText("0");
                }
                // Counts carry a unit suffix: the bus panel uses the vehicle suffix and the train
                // panel uses the carriage suffix. For example, TransportNumber 4 shows as 4车 and
                // 4节.
                if (busAndTrainPlanOrder.TransportNumber > 0) {
                    wrapper.allDispatch_BusWayingOnce.setText(busAndTrainPlanOrder.TransportNumber + "车");
                    wrapper.allDispatch_TrainArriveJie.setText(busAndTrainPlanOrder.TransportNumber + "节");
                } else {
                    wrapper.allDispatch_BusWayingOnce.setText(0 + "车");
                    wrapper.allDispatch_TrainArriveJie.setText("0节");
                }
                // ArriveNumber gives the waiting-to-receive count for both panels, with the same
                // suffix rule as above.
                if (busAndTrainPlanOrder.ArriveNumber > 0) {
                    wrapper.allDispatch_WaitRecOnce.setText(busAndTrainPlanOrder.ArriveNumber + "车");
                    wrapper.allDispatch_TrainWaitRecJie.setText(busAndTrainPlanOrder.ArriveNumber + "节");
                } else {
                    wrapper.allDispatch_WaitRecOnce.setText("0车");
                    wrapper.allDispatch_TrainWaitRecJie.setText("0节");
                }
            } else {
                //以下四个参数是受今日和明日影响的，其余的都不受影响
                wrapper.allDispatch_BusWayingValue.setText("-");
                // When not on the today view, all eight today-dependent fields show a dash in
                // place of a number, so a recycled row cannot leave figures from the previous day
                // visible.
                wrapper.allDispatch_TrainArriveValue.setText("-");
                wrapper.allDispatch_WaitRecValue.setText("-");
                wrapper.allDispatch_TrainWaitRecValue.setText("-");
                wrapper.allDispatch_BusWayingOnce.setText("-");
                wrapper.allDispatch_TrainArriveJie.setText("-");
                wrapper.allDispatch_WaitRecOnce.setText("-");
                wrapper.allDispatch_TrainWaitRecJie.setText("-");
            }
            // The fields from here on ignore the today flag. HasSendNumber is the bus panel's sent
            // count, with the vehicle suffix.
            if (busAndTrainPlanOrder.HasSendNumber > 0) {
                wrapper.allDispatch_BusSendValue.setText(busAndTrainPlanOrder.HasSendNumber + "车");
            } else {
                wrapper.allDispatch_BusSendValue.setText("0车");
            }
            if (busAndTrainPlanOrder.HasSendWeight > 0.0) {
                // HasSendWeight fills the train in-transit weight, truncated to an int.
                wrapper.allDispatch_TrainWayingValue.setText((int) busAndTrainPlanOrder.HasSendWeight + "");
            } else {
                wrapper.allDispatch_TrainWayingValue.setText("0");
            }
            // CompleteWeight fills the finished weight in both panels, truncated to an int, or 0
            // when not positive.
            if (busAndTrainPlanOrder.CompleteWeight > 0.0) {
                wrapper.allDispatch_BusArriveValue.setText((int) busAndTrainPlanOrder.CompleteWeight + "");
                wrapper.allDispatch_TrainFinishValue.setText((int) busAndTrainPlanOrder.CompleteWeight + "");
            } else {
                wrapper.allDispatch_BusArriveValue.setText("0");
                wrapper.allDispatch_TrainFinishValue.setText("0");
            }
            // Joins the gross send count and the truncated sent weight into one string, with no
            // zero fallback: HasSendNumberSendGross 5 and HasSendWeight 12.7 give 5车|12t.
            wrapper.allDispatch_BusSendOnce.setText(busAndTrainPlanOrder.HasSendNumberSendGross + "车|" + (int) busAndTrainPlanOrder.HasSendWeight + "t");
            // HasSendNumber is reused as the train in-transit count, this time with the carriage
            // suffix.
            if (busAndTrainPlanOrder.HasSendNumber > 0) {
                wrapper.allDispatch_TrainWayingJie.setText(busAndTrainPlanOrder.HasSendNumber + "节");
            } else {
                wrapper.allDispatch_TrainWayingJie.setText("0节");
            }
            // CompleteNumber fills the finished count in both panels, with the suffix of each
            // panel.
            if (busAndTrainPlanOrder.CompleteNumber > 0) {
                wrapper.allDispatch_BusArriveOnce.setText(busAndTrainPlanOrder.CompleteNumber + "车");
                wrapper.allDispatch_TrainFinishJie.setText(busAndTrainPlanOrder.CompleteNumber + "节");
            } else {
                wrapper.allDispatch_BusArriveOnce.setText("0车");
                wrapper.allDispatch_TrainFinishJie.setText("0节");
            }
        }
        // The same view is returned whether it was newly inflated or recycled, once its fields
        // have been rebound for this position.
        return view;
    }

    /**
     * Per-row holder that keeps the row's root view and caches each child view after its first
     * lookup; getView calls every getter once when it creates the row, and then uses the fields
     * directly.
     */
    class Wrapper {
        /**
         * Root of the inflated row; every lookup below searches inside it, so each Wrapper only
         * ever refers to its own row's children.
         */
        private View view;
        private TextView allDispatch_SendName_Txt, allDispatch_PlanValue_Txt, allDispatch_PactValue_Txt;
        private TextView tv_Data_Bus_Integrity, tv_data_Train_integrity;
        private ProgressBar customerBusProgressBar, customerTrainProgressBar;
        private TextView allDispatch_BusSendValue, allDispatch_BusWayingValue, allDispatch_WaitRecValue, allDispatch_BusArriveValue;
        private TextView allDispatch_TrainWayingJie, allDispatch_TrainWayingValue, allDispatch_TrainArriveJie,
                allDispatch_TrainArriveValue, allDispatch_TrainFinishJie, allDispatch_TrainFinishValue;
        private TextView allDispatch_BusSendOnce, allDispatch_BusWayingOnce, allDispatch_WaitRecOnce, allDispatch_BusArriveOnce,
                allDispatch_TrainWaitRecValue, allDispatch_TrainWaitRecJie;
        private LinearLayout allDispatch_BusDetailsLinear, carOrTrainTransportDetailLinear,
                allDispatch_TrainDetailsLinear;
        /**
         * Declared as a TextView, but it is used only for its background, which getView sets to
         * the bus or the train drawable.
         */
        private TextView allDispatchImg;
        private RelativeLayout allDispatch_BusProgressRela, allDispatch_TrainProgressRela;
        /**
         * Holds the view found under R.id.hasSendLinear; getView attaches the click listener to it
         * and turns clickability on or off by transport type.
         */
        private RelativeLayout goHasSendDetailsLayout;

        /**
         * Lookups are not done here; each field stays null until its getter is called.
         */
        private Wrapper(View view) {
            this.view = view;
        }

        /**
         * Each getter follows the same rule: on the first call it finds the child by id and caches
         * it, and later calls return the cached view with no further search. A missing id leaves
         * the field null, and the next call searches again.
         */
        private TextView getAllDispatchImg() {
            if (null == allDispatchImg) {
                allDispatchImg = (TextView) view.findViewById(R.id.allDispatchImg);
            }
            return allDispatchImg;
        }

        private TextView getAllDispatch_SendName_Txt() {
            if (null == allDispatch_SendName_Txt) {
                allDispatch_SendName_Txt = (TextView) view.findViewById(R.id.allDispatch_SendName_Txt);
            }
            return allDispatch_SendName_Txt;
        }

        private TextView getAllDispatch_PlanValue_Txt() {
            if (null == allDispatch_PlanValue_Txt) {
                allDispatch_PlanValue_Txt = (TextView) view.findViewById(R.id.allDispatch_PlanValue_Txt);
            }
            return allDispatch_PlanValue_Txt;
        }

        private TextView getAllDispatch_PactValue_Txt() {
            if (null == allDispatch_PactValue_Txt) {
                allDispatch_PactValue_Txt = (TextView) view.findViewById(R.id.allDispatch_PactValue_Txt);
            }
            return allDispatch_PactValue_Txt;
        }

        /**
         * Container for the bus progress bar and its label, shown only for transport type 1.
         */
        private RelativeLayout getAllDispatch_BusProgressRela() {
            if (null == allDispatch_BusProgressRela) {
                allDispatch_BusProgressRela = (RelativeLayout) view.findViewById(R.id.allDispatch_BusProgressRela);
            }
            return allDispatch_BusProgressRela;
        }

        private ProgressBar getCustomerBusProgressBar() {
            if (null == customerBusProgressBar) {
                customerBusProgressBar = (ProgressBar) view.findViewById(R.id.customerBusProgressBar);
            }
            return customerBusProgressBar;
        }

        private TextView getTv_Data_Bus_Integrity() {
            if (null == tv_Data_Bus_Integrity) {
                tv_Data_Bus_Integrity = (TextView) view.findViewById(R.id.tv_Data_Bus_Integrity);
            }
            return tv_Data_Bus_Integrity;
        }

        /**
         * Container for the train progress bar and its label, shown only for transport type 3.
         */
        private RelativeLayout getAllDispatch_TrainProgressRela() {
            if (null == allDispatch_TrainProgressRela) {
                allDispatch_TrainProgressRela = (RelativeLayout) view.findViewById(R.id.allDispatch_TrainProgressRela);
            }
            return allDispatch_TrainProgressRela;
        }

        private ProgressBar getCustomerTrainProgressBar() {
            if (null == customerTrainProgressBar) {
                customerTrainProgressBar = (ProgressBar) view.findViewById(R.id.customerTrainProgressBar);
            }
            return customerTrainProgressBar;
        }

        private TextView getTv_data_Train_integrity() {
            if (null == tv_data_Train_integrity) {
                tv_data_Train_integrity = (TextView) view.findViewById(R.id.tv_data_Train_integrity);
            }
            return tv_data_Train_integrity;
        }

        /**
         * Holds the bus detail figures; getView switches it between VISIBLE and GONE opposite to
         * the train detail container.
         */
        private LinearLayout getAllDispatch_BusDetailsLinear() {
            if (null == allDispatch_BusDetailsLinear) {
                allDispatch_BusDetailsLinear = (LinearLayout) view.findViewById(R.id.allDispatch_BusDetailsLinear);
            }
            return allDispatch_BusDetailsLinear;
        }

        private TextView getAllDispatch_BusSendValue() {
            if (null == allDispatch_BusSendValue) {
                allDispatch_BusSendValue = (TextView) view.findViewById(R.id.allDispatch_BusSendValue);
            }
            return allDispatch_BusSendValue;
        }

        private TextView getAllDispatch_BusWayingValue() {
            if (null == allDispatch_BusWayingValue) {
                allDispatch_BusWayingValue = (TextView) view.findViewById(R.id.allDispatch_BusWayingValue);
            }
            return allDispatch_BusWayingValue;
        }

        private TextView getAllDispatch_WaitRecValue() {
            if (null == allDispatch_WaitRecValue) {
                allDispatch_WaitRecValue = (TextView) view.findViewById(R.id.allDispatch_WaitRecValue);
            }
            return allDispatch_WaitRecValue;
        }

        private TextView getAllDispatch_BusArriveValue() {
            if (null == allDispatch_BusArriveValue) {
                allDispatch_BusArriveValue = (TextView) view.findViewById(R.id.allDispatch_BusArriveValue);
            }
            return allDispatch_BusArriveValue;
        }

        /**
         * Holds the train detail figures; it is visible only when the bus detail container is
         * hidden.
         */
        private LinearLayout getAllDispatch_TrainDetailsLinear() {
            if (null == allDispatch_TrainDetailsLinear) {
                allDispatch_TrainDetailsLinear = (LinearLayout) view.findViewById(R.id.allDispatch_TrainDetailsLinear);
            }
            return allDispatch_TrainDetailsLinear;
        }

        private TextView getAllDispatch_TrainWayingJie() {
            if (null == allDispatch_TrainWayingJie) {
                allDispatch_TrainWayingJie = (TextView) view.findViewById(R.id.allDispatch_TrainWayingJie);
            }
            return allDispatch_TrainWayingJie;
        }

        private TextView getAllDispatch_TrainWayingValue() {
            if (null == allDispatch_TrainWayingValue) {
                allDispatch_TrainWayingValue = (TextView) view.findViewById(R.id.allDispatch_TrainWayingValue);
            }
            return allDispatch_TrainWayingValue;
        }

        private TextView getAllDispatch_TrainArriveJie() {
            if (null == allDispatch_TrainArriveJie) {
                allDispatch_TrainArriveJie = (TextView) view.findViewById(R.id.allDispatch_TrainArriveJie);
            }
            return allDispatch_TrainArriveJie;
        }

        private TextView getAllDispatch_TrainArriveValue() {
            if (null == allDispatch_TrainArriveValue) {
                allDispatch_TrainArriveValue = (TextView) view.findViewById(R.id.allDispatch_TrainArriveValue);
            }
            return allDispatch_TrainArriveValue;
        }

        private TextView getAllDispatch_TrainFinishJie() {
            if (null == allDispatch_TrainFinishJie) {
                allDispatch_TrainFinishJie = (TextView) view.findViewById(R.id.allDispatch_TrainFinishJie);
            }
            return allDispatch_TrainFinishJie;
        }

        private TextView getAllDispatch_TrainFinishValue() {
            if (null == allDispatch_TrainFinishValue) {
                allDispatch_TrainFinishValue = (TextView) view.findViewById(R.id.allDispatch_TrainFinishValue);
            }
            return allDispatch_TrainFinishValue;
        }

        private TextView getAllDispatch_BusSendOnce() {
            if (null == allDispatch_BusSendOnce) {
                allDispatch_BusSendOnce = (TextView) view.findViewById(R.id.allDispatch_BusSendOnce);
            }
            return allDispatch_BusSendOnce;
        }

        private TextView getAllDispatch_BusWayingOnce() {
            if (null == allDispatch_BusWayingOnce) {
                allDispatch_BusWayingOnce = (TextView) view.findViewById(R.id.allDispatch_BusWayingOnce);
            }
            return allDispatch_BusWayingOnce;
        }

        private TextView getAllDispatch_WaitRecOnce() {
            if (null == allDispatch_WaitRecOnce) {
                allDispatch_WaitRecOnce = (TextView) view.findViewById(R.id.allDispatch_WaitRecOnce);
            }
            return allDispatch_WaitRecOnce;
        }

        private TextView getAllDispatch_BusArriveOnce() {
            if (null == allDispatch_BusArriveOnce) {
                allDispatch_BusArriveOnce = (TextView) view.findViewById(R.id.allDispatch_BusArriveOnce);
            }
            return allDispatch_BusArriveOnce;
        }

        private TextView getAllDispatch_TrainWaitRecValue() {
            if (null == allDispatch_TrainWaitRecValue) {
                allDispatch_TrainWaitRecValue = (TextView) view.findViewById(R.id.allDispatch_TrainWaitRecValue);
            }
            return allDispatch_TrainWaitRecValue;
        }

        private TextView getAllDispatch_TrainWaitRecJie() {
            if (null == allDispatch_TrainWaitRecJie) {
                allDispatch_TrainWaitRecJie = (TextView) view.findViewById(R.id.allDispatch_TrainWaitRecJie);
            }
            return allDispatch_TrainWaitRecJie;
        }

        /**
         * Row area whose click goes to the activity, carrying the row position in its tag.
         */
        private LinearLayout getCarOrTrainTransportDetailLinear() {
            if (null == carOrTrainTransportDetailLinear) {
                carOrTrainTransportDetailLinear = (LinearLayout) view.findViewById(R.id.carOrTrainTransportDetailLinear);
            }
            return carOrTrainTransportDetailLinear;
        }

        /**
         * Unlike the other getters, this one has no get prefix and looks up an id that does not
         * match its field name; getView calls it by this name.
         */
        private RelativeLayout goHasSendDetailsLayout() {
            if (null == goHasSendDetailsLayout) {
                goHasSendDetailsLayout = (RelativeLayout) view.findViewById(R.id.hasSendLinear);
            }
            return goHasSendDetailsLayout;
        }
    }
}
