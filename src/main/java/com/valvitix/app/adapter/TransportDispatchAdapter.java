/*
 * Binds a list of transport order records to the rows of a list view and sends taps on each row's
 * four action controls back to the hosting activity. getView reuses recycled rows through a
 * Wrapper that caches the row's child views, and fills the text from the record at that position.
 * It picks a car or train icon by order type and colours the action controls by order status and
 * by whether today falls within the order's date range. Each action control is tagged with its row
 * position, so the activity's single click listener can tell which row was tapped. setListData
 * should run before rows are drawn, because it creates the per-row selection array that getView
 * and setOpenTransportDispatchEntryLinear index.
 */
package com.valvitix.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.activity.TransportDispatchActivity;
import com.valvitix.app.bean.GetTransportOrderListWithPage;
import com.valvitix.app.view.SelectableRoundedImageView;
import com.mireno.android.util.TXDateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 运输调度适配器
 */
public class TransportDispatchAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so getCount returns 0 before any data arrives; setListData stores
     * the caller's list reference in its place.
     */
    private List<GetTransportOrderListWithPage> transportDispatchList = new ArrayList<>();

    /**
     * The activity is both the inflation context and the click listener for every action control
     * in every row, so it has to implement View.OnClickListener for the setOnClickListener calls
     * to compile.
     */
    private TransportDispatchActivity context;

    /**
     * Holds one selection flag per row, indexed by list position. Only setListData creates it, and
     * only for a non-empty list, so it stays null until such a list is set.
     */
    private boolean[] isSelector;


    /**
     * Only keeps the activity; no views are inflated until getView is called.
     */
    public TransportDispatchAdapter(TransportDispatchActivity context) {
        this.context = context;
    }

    /**
     * Stores the list and, for a non-empty list, replaces the selection array with a new one of
     * the same length with every flag false. For example, five orders give five false flags. A
     * null or empty list leaves the previous array in place.
     */
    public void setListData(List<GetTransportOrderListWithPage> transportDispatchList) {
        this.transportDispatchList = transportDispatchList;
        if (transportDispatchList != null && transportDispatchList.size() > 0) {
            isSelector = new boolean[transportDispatchList.size()];
            for (int i = 0; i < isSelector.length; i++) {
                isSelector[i] = false;
            }
        }
    }


    @Override
    public int getCount() {
        // A null list counts as empty; otherwise this returns size() directly.
        return transportDispatchList != null && transportDispatchList.size() > 0 ? transportDispatchList.size() : 0;
    }

    /**
     * Returns the position itself as a boxed Integer, not the order record, and getItemId also
     * uses the position as the id; code that needs the record reads it from the list by position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or refreshes one row. The steps are: get the Wrapper, reset action visibility, bind
     * the record's fields and colours, then attach the click listener and position tag. Because
     * rows are recycled, every field has to be written on every call, or text and colours from a
     * previously shown order would stay visible.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Wrapper wrapper;
        // With no recycled view, the item layout is inflated with a null parent. Each child is
        // looked up once and the Wrapper is stored as the view's tag, so later reuse skips
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_transportdispatch, null);
            wrapper = new Wrapper(convertView);
            // Each Wrapper getter already assigns its own field before returning, so these
            // assignments store the same reference that the getter just set.
            wrapper.transDispatchNumber = wrapper.getTransDispatchNumber();
            wrapper.leiXing = wrapper.getLeiXing();
            wrapper.ziJian = wrapper.getZiJian();
            wrapper.huoWuLeiXing = wrapper.getHuoWuLeiXing();
            wrapper.imageTransportSendHead = wrapper.getImageTransportSendHead();
            wrapper.faHuoNameText = wrapper.getFaHuoNameText();
            wrapper.faHuoCompanyName = wrapper.getFaHuoCompanyName();
            wrapper.faHuoManName = wrapper.getFaHuoManName();
            wrapper.imageTransportRecHead = wrapper.getImageTransportRecHead();
            wrapper.shouHuoNameText = wrapper.getShouHuoNameText();
            wrapper.shouHuoCompanyName = wrapper.getShouHuoCompanyName();
            wrapper.shouHuoManName = wrapper.getShouHuoManName();
            wrapper.faHuoTime = wrapper.getFaHuoTime();
            wrapper.shouHuoTime = wrapper.getShouHuoTime();
            wrapper.sendPoints = wrapper.getSendPoints();
            wrapper.finishValueText = wrapper.getFinishValueText();
            wrapper.planValueText = wrapper.getPlanValueText();
            wrapper.transportDispatchEntryLinear = wrapper.getTransportDispatchEntryLinear();
            wrapper.transportDispatchDetailsText = wrapper.getTransportDispatchDetailsText();
            wrapper.dispatchDiaoDuText = wrapper.getDispatchDiaoDuText();
            wrapper.dispatchDeleteText = wrapper.getDispatchDeleteText();
            convertView.setTag(wrapper);
        } else {
            // A recycled row brings back the Wrapper that was tagged on it when it was first
            // inflated.
            wrapper = (Wrapper) convertView.getTag();
        }

        // Visibility is reset first because a row last used for a railway order may still have its
        // dispatch control set to GONE.
        wrapper.transportDispatchEntryLinear.setVisibility(View.VISIBLE);
        wrapper.transportDispatchDetailsText.setVisibility(View.VISIBLE);
        wrapper.dispatchDiaoDuText.setVisibility(View.VISIBLE);
        wrapper.dispatchDeleteText.setVisibility(View.VISIBLE);

        if (isSelector[position]) {
            wrapper.transportDispatchEntryLinear.setVisibility(View.VISIBLE);
        } else {
            wrapper.transportDispatchEntryLinear.setVisibility(View.VISIBLE);
        }

        // A null record skips all text and colour binding below; only the click wiring at the end
        // still runs for that row.
        GetTransportOrderListWithPage getTransportOrderListWithPage = transportDispatchList.get(position);
        if (getTransportOrderListWithPage != null) {

            //类型( 1 汽车 3 铁路 )

            switch (getTransportOrderListWithPage.TransOrderType) {
                case 1:
                    wrapper.dispatchDiaoDuText.setVisibility(View.VISIBLE);
                    wrapper.leiXing.setBackgroundResource(R.drawable.automobile);
                    break;
                case 3:
                    //运单是铁路的则没有调度按钮
                    wrapper.dispatchDiaoDuText.setVisibility(View.GONE);
                    wrapper.leiXing.setBackgroundResource(R.drawable.train);
                    break;
            }


            if (getTransportOrderListWithPage.TAId == 0) {

                wrapper.ziJian.setText(" 生成二维码 ");
            } else {
                wrapper.ziJian.setText(" 生成二维码 ");
            }

            // 设置运单号
            if (getTransportOrderListWithPage.TransportSN != null &&
                    !getTransportOrderListWithPage.TransportSN.equals("")) {
                // This and the following text fields share one rule: a null or empty source value
                // writes "", which clears any text left over from the recycled row.
                wrapper.transDispatchNumber.setText(getTransportOrderListWithPage.TransportSN);
            } else {
                wrapper.transDispatchNumber.setText("");
            }

            // 设置货物类型
            if (getTransportOrderListWithPage.ProductName != null &&
                    !getTransportOrderListWithPage.ProductName.equals("")) {
                wrapper.huoWuLeiXing.setText(getTransportOrderListWithPage.ProductName);
            } else {
                wrapper.huoWuLeiXing.setText("");
            }

            // 设置发货单位名称
            if (getTransportOrderListWithPage.ConsignerAddrName != null &&
                    !getTransportOrderListWithPage.ConsignerAddrName.equals("")) {
                wrapper.faHuoCompanyName.setText(getTransportOrderListWithPage.ConsignerAddrName);

                // 设置发货人名称
                if (getTransportOrderListWithPage.ConsignerLinkman != null &&
                        !getTransportOrderListWithPage.ConsignerLinkman.equals("")) {
                    wrapper.faHuoManName.setText(getTransportOrderListWithPage.ConsignerLinkman);
                } else {
                    wrapper.faHuoManName.setText("");
                }
            } else {
                if (getTransportOrderListWithPage.ConsignerLinkman != null &&
                        !getTransportOrderListWithPage.ConsignerLinkman.equals("")) {
                    wrapper.faHuoCompanyName.setText(getTransportOrderListWithPage.ConsignerLinkman);
                } else {
                    wrapper.faHuoCompanyName.setText("");
                }
                wrapper.faHuoCompanyName.setText("");
            }

            // 设置发货人名称
            if (getTransportOrderListWithPage.ConsignerLinkman != null &&
                    !getTransportOrderListWithPage.ConsignerLinkman.equals("")) {
                wrapper.faHuoManName.setText(getTransportOrderListWithPage.ConsignerLinkman);
            } else {
                wrapper.faHuoManName.setText("");
            }

            // 设置收货单位名称
            if (getTransportOrderListWithPage.ReceiveAddrName != null &&
                    !getTransportOrderListWithPage.ReceiveAddrName.equals("")) {
                wrapper.shouHuoCompanyName.setText(getTransportOrderListWithPage.ReceiveAddrName);
            } else {
                wrapper.shouHuoCompanyName.setText("");
            }

            // 设置收货人名称
            if (getTransportOrderListWithPage.ReceiverLinkman != null &&
                    !getTransportOrderListWithPage.ReceiverLinkman.equals("")) {
                wrapper.shouHuoManName.setText(getTransportOrderListWithPage.ReceiverLinkman);
            } else {
                wrapper.shouHuoManName.setText("");
            }

            // 设置完成百分比
            if (getTransportOrderListWithPage.finishedPercent != null &&
                    !getTransportOrderListWithPage.finishedPercent.equals("")) {
                // The percentage string is shown exactly as received, with no formatting or % sign
                // added.
                wrapper.sendPoints.setText(getTransportOrderListWithPage.finishedPercent);
            } else {
                wrapper.sendPoints.setText("");
            }

            // 已完成数量与计量单位
            if (getTransportOrderListWithPage.HasFinishWeight > 0) {
                if (getTransportOrderListWithPage.ProductUnit != null &&
                        !getTransportOrderListWithPage.ProductUnit.equals("")) {
                    wrapper.finishValueText.setText(Constants.getDoublePoint(Double.valueOf(getTransportOrderListWithPage.HasFinishWeight)) +
                            getTransportOrderListWithPage.ProductUnit + "/");
                } else {
                    wrapper.finishValueText.setText(Constants.getDoublePoint(Double.valueOf(getTransportOrderListWithPage.HasFinishWeight)) +
                            "T" + "/");
                }
            } else {
                if (getTransportOrderListWithPage.ProductUnit != null &&
                        !getTransportOrderListWithPage.ProductUnit.equals("")) {
                    wrapper.finishValueText.setText("0" + getTransportOrderListWithPage.ProductUnit + "/");
                } else {
                    wrapper.finishValueText.setText("0T" + "/");
                }
            }

            // 计量值与计量单位
            if (getTransportOrderListWithPage.Number > 0) {
                if (getTransportOrderListWithPage.ProductUnit != null &&
                        !getTransportOrderListWithPage.ProductUnit.equals("")) {
                    wrapper.planValueText.setText(Constants.getDoublePoint(Double.valueOf(getTransportOrderListWithPage.Number)) + getTransportOrderListWithPage.ProductUnit);
                } else {
                    wrapper.planValueText.setText(Constants.getDoublePoint(Double.valueOf(getTransportOrderListWithPage.Number)) + "T");
                }
            } else {
                if (getTransportOrderListWithPage.ProductUnit != null &&
                        !getTransportOrderListWithPage.ProductUnit.equals("")) {
                    wrapper.planValueText.setText("0" + getTransportOrderListWithPage.ProductUnit);
                } else {
                    wrapper.planValueText.setText("0T");
                }
            }

            // 发货时间
            if (getTransportOrderListWithPage.StartTime != null &&
                    !getTransportOrderListWithPage.StartTime.equals("")) {

                // The timestamp is split at "T". Element 0 is kept as the date, and the first five
                // characters of element 1 are kept as the time. For example, "dateT08:30:00"
                // becomes "date 08:30". A time part shorter than five characters gives empty text.
                if (getTransportOrderListWithPage.StartTime.split("T")[1].length() >= 5) {
                    String startHourMin = getTransportOrderListWithPage.StartTime.split("T")[1].substring(0, 5);
                    wrapper.faHuoTime.setText(getTransportOrderListWithPage.StartTime.split("T")[0] + " " + startHourMin);
                } else {
                    wrapper.faHuoTime.setText("");
                }
            } else {
                wrapper.faHuoTime.setText("");
            }

            // 设置收货时间
            if (getTransportOrderListWithPage.EndTime != null &&
                    !getTransportOrderListWithPage.EndTime.equals("")) {
                // The receive time uses the same split-and-trim rule as the send time above.
                if (getTransportOrderListWithPage.EndTime.split("T")[1].length() >= 5) {
                    String endHourMin = getTransportOrderListWithPage.EndTime.split("T")[1].substring(0, 5);
                    wrapper.shouHuoTime.setText(getTransportOrderListWithPage.EndTime.split("T")[0] + " " + endHourMin);
                } else {
                    wrapper.shouHuoTime.setText("");
                }
            } else {
                wrapper.shouHuoTime.setText("");
            }

            // 状态为1或2时
            if (getTransportOrderListWithPage.OrderStatus == 1 ||
                    getTransportOrderListWithPage.OrderStatus == 2) {

                // 今天处于开始日期与结束日期之间时高亮
                if (getTransportOrderListWithPage.EndTime != null && getTransportOrderListWithPage.StartTime != null &&
                        getTransportOrderListWithPage.EndTime.split("T")[0].compareTo(TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")) >= 0 &&
                        getTransportOrderListWithPage.StartTime.split("T")[0].compareTo(TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")) <= 0) {

                    // The dispatch and QR controls are coloured together, so within one row they
                    // always share a colour.
                    wrapper.dispatchDiaoDuText.setTextColor(context.getResources().
                            getColor(R.color.bg_transportdispatchentry_selectcolor));
                    wrapper.ziJian.setTextColor(context.getResources().
                            getColor(R.color.bg_transportdispatchentry_selectcolor));

                } else {

                    wrapper.dispatchDiaoDuText.setTextColor(context.getResources().
                            getColor(R.color.color_FF666666));
                    wrapper.ziJian.setTextColor(context.getResources().
                            getColor(R.color.color_FF666666));
                }
            } else {
                // For statuses other than 1 and 2 the QR and dispatch buttons are greyed.
                wrapper.ziJian.setTextColor(context.getResources().
                        getColor(R.color.color_FF666666));
                wrapper.dispatchDiaoDuText.setTextColor(context.getResources().
                        getColor(R.color.color_FF666666));
            }

            // The delete control gets the highlight colour only for status 1; every other status,
            // including 2, shows it in grey.
            if (getTransportOrderListWithPage.OrderStatus == 1) {
                wrapper.dispatchDeleteText.setTextColor(context.getResources().
                        getColor(R.color.bg_transportdispatchentry_selectcolor));
            } else {
                wrapper.dispatchDeleteText.setTextColor(context.getResources().
                        getColor(R.color.color_FF666666));
            }


        }

        // The listener and position tag are set on every bind, not only at inflation, because a
        // recycled view would otherwise still report its old row's position. The activity's
        // onClick reads getTag() to find the row.
        wrapper.transportDispatchDetailsText.setOnClickListener(context);
        wrapper.transportDispatchDetailsText.setTag(position);

        wrapper.dispatchDiaoDuText.setOnClickListener(context);
        wrapper.dispatchDiaoDuText.setTag(position);

        wrapper.dispatchDeleteText.setOnClickListener(context);
        wrapper.dispatchDeleteText.setTag(position);

        // The QR button is wired the same way as the three text controls, so one onClick in the
        // activity tells them apart by view id and by row through the tag.
        wrapper.ziJian.setOnClickListener(context);
        wrapper.ziJian.setTag(position);

        return convertView;
    }


    /**
     * 切换点击条目的选中状态，选中时其他条目取消选中
     */
    public void setOpenTransportDispatchEntryLinear(int clickPosition) {
        // Clicking a selected row clears only its own flag. Clicking an unselected row sets it and
        // clears all others, so at most one flag is true afterwards. Example: [F,T,F] with a click
        // on 0 gives [T,F,F], and a second click on 0 gives [F,F,F]. The position must lie within
        // the array, which must already exist. The method does not refresh the list itself.
        if (isSelector[clickPosition]) {
            isSelector[clickPosition] = false;
        } else {
            isSelector[clickPosition] = true;
            for (int i = 0; i < isSelector.length; i++) {
                if (clickPosition != i) {
                    isSelector[i] = false;
                }
            }
        }
    }


    /**
     * Holds a row's root view and its cached children. Each getter runs findViewById on the root,
     * stores the result in its field and returns it, so calling a getter again repeats the lookup.
     */
    class Wrapper {
        private View view;

        private TextView transDispatchNumber;//运单号
        private TextView leiXing;//类型
        private Button ziJian;//二维码生成
        private TextView huoWuLeiXing;//货物类型
        private SelectableRoundedImageView imageTransportSendHead;//发货显示头像
        private TextView faHuoNameText;//发货标签
        private TextView faHuoCompanyName;//发货单位
        private TextView faHuoManName;//发货人
        private SelectableRoundedImageView imageTransportRecHead;//收货显示头像
        private TextView shouHuoNameText;//收货标签
        private TextView shouHuoCompanyName;//收货单位
        private TextView shouHuoManName;//收货人
        private TextView faHuoTime;//发货时间
        private TextView shouHuoTime;//收货时间
        private TextView sendPoints;//发货百分比
        private TextView finishValueText;//完成的数量
        private TextView planValueText;//计划数量
        private LinearLayout transportDispatchEntryLinear;//操作布局
        private TextView transportDispatchDetailsText;//运单详情
        private TextView dispatchDiaoDuText;//调度
        private TextView dispatchDeleteText;//删除

        /**
         * The root view is kept so each getter can look up its child inside this row only.
         */
        private Wrapper(View view) {
            this.view = view;
        }

        private TextView getTransDispatchNumber() {
            return transDispatchNumber = (TextView) view.findViewById(R.id.transDispatchNumber);
        }

        private TextView getLeiXing() {
            return leiXing = (TextView) view.findViewById(R.id.leiXing);
        }

        /**
         * The QR control is cast to Button, while most other children are TextView. A layout whose
         * widget type differs from the cast throws ClassCastException when the row is first
         * inflated.
         */
        private Button getZiJian() {
            return ziJian = (Button) view.findViewById(R.id.ziJian);
        }

        private TextView getHuoWuLeiXing() {
            return huoWuLeiXing = (TextView) view.findViewById(R.id.huoWuLeiXing);
        }

        /**
         * The send-side head image is cast to SelectableRoundedImageView; getView looks it up but
         * never binds it.
         */
        private SelectableRoundedImageView getImageTransportSendHead() {
            return imageTransportSendHead = (SelectableRoundedImageView) view.findViewById(R.id.imageTransportSendHead);
        }

        private TextView getFaHuoNameText() {
            return faHuoNameText = (TextView) view.findViewById(R.id.faHuoNameText);
        }

        private TextView getFaHuoCompanyName() {
            return faHuoCompanyName = (TextView) view.findViewById(R.id.faHuoCompanyName);
        }

        private TextView getFaHuoManName() {
            return faHuoManName = (TextView) view.findViewById(R.id.faHuoManName);
        }

        private SelectableRoundedImageView getImageTransportRecHead() {
            return imageTransportRecHead = (SelectableRoundedImageView) view.findViewById(R.id.imageTransportRecHead);
        }

        private TextView getShouHuoNameText() {
            return shouHuoNameText = (TextView) view.findViewById(R.id.shouHuoNameText);
        }

        private TextView getShouHuoCompanyName() {
            return shouHuoCompanyName = (TextView) view.findViewById(R.id.shouHuoCompanyName);
        }

        private TextView getShouHuoManName() {
            return shouHuoManName = (TextView) view.findViewById(R.id.shouHuoManName);
        }

        private TextView getFaHuoTime() {
            return faHuoTime = (TextView) view.findViewById(R.id.faHuoTime);
        }

        private TextView getShouHuoTime() {
            return shouHuoTime = (TextView) view.findViewById(R.id.shouHuoTime);
        }

        private TextView getSendPoints() {
            return sendPoints = (TextView) view.findViewById(R.id.sendPoints);
        }

        private TextView getFinishValueText() {
            return finishValueText = (TextView) view.findViewById(R.id.finishValueText);
        }

        private TextView getPlanValueText() {
            return planValueText = (TextView) view.findViewById(R.id.planValueText);
        }

        /**
         * The action container is the only child cast to LinearLayout; getView sets it to VISIBLE
         * on every bind.
         */
        private LinearLayout getTransportDispatchEntryLinear() {
            return transportDispatchEntryLinear = (LinearLayout) view.findViewById(R.id.transportDispatchEntryLinear);
        }

        private TextView getTransportDispatchDetailsText() {
            return transportDispatchDetailsText = (TextView) view.findViewById(R.id.transportDispatchDetailsText);
        }

        /**
         * The dispatch control is the one whose visibility depends on order type, so it is reset
         * to VISIBLE at the start of every bind.
         */
        private TextView getDispatchDiaoDuText() {
            return dispatchDiaoDuText = (TextView) view.findViewById(R.id.dispatchDiaoDuText);
        }

        private TextView getDispatchDeleteText() {
            return dispatchDeleteText = (TextView) view.findViewById(R.id.dispatchDeleteText);
        }
    }
}
