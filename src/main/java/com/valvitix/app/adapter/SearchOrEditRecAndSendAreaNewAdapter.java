/*
 * Binds transport order records to list rows and manages a collapsible action strip on each row.
 * Each row shows the order number, a source label, the goods, the sender and receiver, start and
 * end times, and finished and planned quantities. The strip holds details, dispatch and delete
 * buttons. setListData swaps in the records and resets the per-row flags in isSelector.
 * setOpenSearchTransportDispatchLinear changes those flags, and getView reads them to decide
 * whether each row's strip is shown, so setListData must run before rows are drawn. All three
 * buttons report clicks to the hosting activity, and each carries the row position as its tag.
 */
package com.valvitix.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.activity.SearchOrEditRecAndSendAreaNewActivity;
import com.valvitix.app.bean.GetTransportOrderListWithPageSearch;
import com.valvitix.app.view.SelectableRoundedImageView;
import com.mireno.android.util.TXDateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 运单派发列表适配器
 */
public class SearchOrEditRecAndSendAreaNewAdapter extends BaseAdapter {
    /**
     * Backing records, replaced by reference in setListData; getCount and getView read them by row
     * position.
     */
    private List<GetTransportOrderListWithPageSearch> transportDispatchLists = new ArrayList<GetTransportOrderListWithPageSearch>();
    private SearchOrEditRecAndSendAreaNewActivity context;
    /**
     * One flag per row, aligned with transportDispatchLists by index; true means that row's action
     * strip is visible.
     */
    private boolean[] isSelector;//根据数据数量来设置某个值的状态

    public SearchOrEditRecAndSendAreaNewAdapter(SearchOrEditRecAndSendAreaNewActivity context) {
        this.context = context;
    }

    /**
     * Replaces the records and closes every strip, because the flags are rebuilt all false for the
     * new list.
     */
    public void setListData(List<GetTransportOrderListWithPageSearch> transportDispatchList) {
        this.transportDispatchLists = transportDispatchList;
        // Only a non-empty list gets a fresh flag array; with a null or empty list the previous
        // array is kept as it was.
        if (transportDispatchList != null && transportDispatchList.size() > 0) {
            this.isSelector = new boolean[transportDispatchList.size()];
            for (int i = 0; i < isSelector.length; i++) {
                isSelector[i] = false;
            }
        }
    }

    @Override
    public int getCount() {
        // Yields the list size, so an empty list gives 0; size is called on the list directly, so
        // a null list is not handled here.
        return (transportDispatchLists.size() > 0 ? transportDispatchLists.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the record; the record is read from
        // transportDispatchLists by index in getView.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Wrapper wrapper;
        // Inflates a row only when no recycled view is offered; the wrapper is stored as the
        // view's tag so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_transportdispatch, null);
            wrapper = new Wrapper(convertView);
            // Each getter looks up its view and stores it in the wrapper field as a side effect;
            // the return values are ignored, and getView later reads the fields directly, so a
            // field is only set if its getter is called here.
            wrapper.getTransDispatchNumber();
            wrapper.getLeiXing();
            wrapper.getZiJian();
            wrapper.getHuoWuLeiXing();
            wrapper.getImageTransportSendHead();
            wrapper.getFaHuoNameText();
            wrapper.getFaHuoCompanyName();
            wrapper.getFaHuoManName();
            wrapper.getImageTransportRecHead();
            wrapper.getShouHuoNameText();
            wrapper.getShouHuoCompanyName();
            wrapper.getShouHuoManName();
            wrapper.getFaHuoTime();
            wrapper.getShouHuoTime();
            wrapper.getSendPoints();
            wrapper.getFinishValueText();
            wrapper.getPlanValueText();
            wrapper.getTransportDispatchEntryLinear();
            wrapper.getTransportDispatchDetailsText();
            wrapper.getDispatchDiaoDuText();
            wrapper.getDispatchDeleteText();
            convertView.setTag(wrapper);
        } else {
            wrapper = (Wrapper) convertView.getTag();
        }

        //初始化的时候所有的按钮都显示
        wrapper.transportDispatchEntryLinear.setVisibility(View.VISIBLE);
        // Recycled rows may still carry GONE on the dispatch button from a train record, so every
        // button is reset to VISIBLE before this record's rules apply.
        wrapper.dispatchDiaoDuText.setVisibility(View.VISIBLE);
        wrapper.transportDispatchDetailsText.setVisibility(View.VISIBLE);
        wrapper.dispatchDeleteText.setVisibility(View.VISIBLE);
        //根据状态是否为true确定是否显示按钮，true为显示按钮，false不显示按钮
        if (isSelector[position]) {
            wrapper.transportDispatchEntryLinear.setVisibility(View.VISIBLE);
        } else {
            wrapper.transportDispatchEntryLinear.setVisibility(View.GONE);
        }
        final GetTransportOrderListWithPageSearch getTransportOrderListWithPageSearch = transportDispatchLists.get(position);
        // With a null record none of the texts below are set, so the row keeps whatever a recycled
        // view last showed.
        if (getTransportOrderListWithPageSearch != null) {
            //订单号
            if (getTransportOrderListWithPageSearch.TransportSN != null && !getTransportOrderListWithPageSearch.TransportSN.equals("")) {
                wrapper.transDispatchNumber.setText(getTransportOrderListWithPageSearch.TransportSN);
            } else {
                wrapper.transDispatchNumber.setText("");
            }
            //0：自建 其他：采购
            if (getTransportOrderListWithPageSearch.TAId == 0) {
                wrapper.ziJian.setText("自建");
            } else {
                wrapper.ziJian.setText("采购");
            }
            //货物类型
            if (getTransportOrderListWithPageSearch.ProductName != null && !getTransportOrderListWithPageSearch.ProductName.equals("")) {
                wrapper.huoWuLeiXing.setText(getTransportOrderListWithPageSearch.ProductName);
            } else {
                wrapper.huoWuLeiXing.setText("");
            }

            //发货方名称
            if (getTransportOrderListWithPageSearch.ConsignerAddrName != null && !getTransportOrderListWithPageSearch.ConsignerAddrName.equals("")) {
                wrapper.faHuoCompanyName.setText(getTransportOrderListWithPageSearch.ConsignerAddrName);
                //发货方人员
                if (getTransportOrderListWithPageSearch.ConsignerLinkman != null && !getTransportOrderListWithPageSearch.ConsignerLinkman.equals("")) {
                    wrapper.faHuoManName.setText(getTransportOrderListWithPageSearch.ConsignerLinkman);
                } else {
                    wrapper.faHuoManName.setText("");
                }
            } else {
                if (getTransportOrderListWithPageSearch.ConsignerLinkman != null && !getTransportOrderListWithPageSearch.ConsignerLinkman.equals("")) {
                    wrapper.faHuoCompanyName.setText(getTransportOrderListWithPageSearch.ConsignerLinkman);
                } else {
                    wrapper.faHuoCompanyName.setText("");
                }
                wrapper.faHuoCompanyName.setText("");
            }
            //以防上面的值没有获取到，再次判断发货方人物是否为空
            if (getTransportOrderListWithPageSearch.ConsignerLinkman != null && !getTransportOrderListWithPageSearch.ConsignerLinkman.equals("")) {
                wrapper.faHuoManName.setText(getTransportOrderListWithPageSearch.ConsignerLinkman);
            } else {
                wrapper.faHuoManName.setText("");
            }
            //收货方公司名称
            if (getTransportOrderListWithPageSearch.ReceiveAddrName != null && !getTransportOrderListWithPageSearch.ReceiveAddrName.equals("")) {
                wrapper.shouHuoCompanyName.setText(getTransportOrderListWithPageSearch.ReceiveAddrName);
            } else {
                wrapper.shouHuoCompanyName.setText("");
            }
            //收货方人员
            if (getTransportOrderListWithPageSearch.ReceiverLinkman != null && !getTransportOrderListWithPageSearch.ReceiverLinkman.equals("")) {
                wrapper.shouHuoManName.setText(getTransportOrderListWithPageSearch.ReceiverLinkman);
            } else {
                wrapper.shouHuoManName.setText("");
            }
            //完成百分比
            if (getTransportOrderListWithPageSearch.finishedPercent != null && !getTransportOrderListWithPageSearch.finishedPercent.equals("")) {
                wrapper.sendPoints.setText(getTransportOrderListWithPageSearch.finishedPercent);
            } else {
                wrapper.sendPoints.setText("");
            }
            //获取完成值
            if (getTransportOrderListWithPageSearch.HasFinishWeight > 0) {
                if (getTransportOrderListWithPageSearch.ProductUnit != null && !getTransportOrderListWithPageSearch.ProductUnit.equals("")) {
                    wrapper.finishValueText.setText(Constants.getDoublePoint(getTransportOrderListWithPageSearch.HasFinishWeight) + getTransportOrderListWithPageSearch.ProductUnit + "/");
                } else {
                    wrapper.finishValueText.setText(Constants.getDoublePoint(getTransportOrderListWithPageSearch.HasFinishWeight) + "T" + "/");
                }
            } else {
                if (getTransportOrderListWithPageSearch.ProductUnit != null && !getTransportOrderListWithPageSearch.ProductUnit.equals("")) {
                    wrapper.finishValueText.setText("0" + getTransportOrderListWithPageSearch.ProductUnit + "/");
                } else {
                    wrapper.finishValueText.setText("0T" + "/");
                }
            }
            //计划值
            if (getTransportOrderListWithPageSearch.Number > 0) {
                if (getTransportOrderListWithPageSearch.ProductUnit != null && !getTransportOrderListWithPageSearch.ProductUnit.equals("")) {
                    wrapper.planValueText.setText(Constants.getDoublePoint(getTransportOrderListWithPageSearch.Number) + getTransportOrderListWithPageSearch.ProductUnit);
                } else {
                    wrapper.planValueText.setText(Constants.getDoublePoint(getTransportOrderListWithPageSearch.Number) + "T");
                }
            } else {
                if (getTransportOrderListWithPageSearch.ProductUnit != null && !getTransportOrderListWithPageSearch.ProductUnit.equals("")) {
                    wrapper.planValueText.setText("0" + getTransportOrderListWithPageSearch.ProductUnit);
                } else {
                    wrapper.planValueText.setText("0T");
                }
            }
            //发货时间
            if (getTransportOrderListWithPageSearch.StartTime != null && !getTransportOrderListWithPageSearch.StartTime.equals("")) {
                String faString;
                // The time is expected as a date, a "T", and then a time; the row shows the date
                // part plus the first five characters of the time part. For example, a time part
                // of 08:30:00 shows as 08:30, and a time part shorter than five characters leaves
                // the field blank.
                if (getTransportOrderListWithPageSearch.StartTime.split("T")[1].length() >= 5) {
                    faString = getTransportOrderListWithPageSearch.StartTime.split("T")[1].substring(0, 5);
                    wrapper.faHuoTime.setText(getTransportOrderListWithPageSearch.StartTime.split("T")[0] + " " + faString);
                } else {
                    wrapper.faHuoTime.setText("");
                }
            } else {
                wrapper.faHuoTime.setText("");
            }
            //收货时间
            if (getTransportOrderListWithPageSearch.EndTime != null && !getTransportOrderListWithPageSearch.EndTime.equals("")) {
                String shouString;
                // Same formatting as the start time: the date part, a space, then the first five
                // characters after the "T".
                if (getTransportOrderListWithPageSearch.EndTime.split("T")[1].length() >= 5) {
                    shouString = getTransportOrderListWithPageSearch.EndTime.split("T")[1].substring(0, 5);
                    wrapper.shouHuoTime.setText(getTransportOrderListWithPageSearch.EndTime.split("T")[0] + " " + shouString);
                } else {
                    wrapper.shouHuoTime.setText("");
                }
            } else {
                wrapper.shouHuoTime.setText("");
            }

            //当订单的状态为2和1的时候可以调度同时也要满足当前时间在他的开始结束区域间
            if (getTransportOrderListWithPageSearch.OrderStatus == 1 || getTransportOrderListWithPageSearch.OrderStatus == 2) {
                if (getTransportOrderListWithPageSearch.EndTime != null && getTransportOrderListWithPageSearch.StartTime != null
                        && getTransportOrderListWithPageSearch.EndTime.split("T")[0].compareTo(TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")) >= 0
                        && getTransportOrderListWithPageSearch.StartTime.split("T")[0].compareTo(TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")) <= 0) {
                    wrapper.dispatchDiaoDuText.setTextColor(context.getResources().getColor(R.color.bg_transportdispatchentry_selectcolor));
                } else {
                    wrapper.dispatchDiaoDuText.setTextColor(context.getResources().getColor(R.color.color_FF666666));
                }
            } else {
                wrapper.dispatchDiaoDuText.setTextColor(context.getResources().getColor(R.color.color_FF666666));
            }

            //只有状态1的时候才能点击删除
            if (getTransportOrderListWithPageSearch.OrderStatus == 1) {
                wrapper.dispatchDeleteText.setTextColor(context.getResources().getColor(R.color.bg_transportdispatchentry_selectcolor));
            } else {
                wrapper.dispatchDeleteText.setTextColor(context.getResources().getColor(R.color.color_FF666666));
            }
            //运输类型  （1：汽车,2:火车）
            switch (getTransportOrderListWithPageSearch.TransOrderType) {
                case 1 ://汽车
                    wrapper.dispatchDiaoDuText.setVisibility(View.VISIBLE);
                    wrapper.leiXing.setBackgroundResource(R.drawable.automobile);
                    break;
                case 2://火车
                    wrapper.dispatchDiaoDuText.setVisibility(View.GONE);
                    wrapper.leiXing.setBackgroundResource(R.drawable.train);
                    break;
            }
        }

        //查看明细的按钮监听
        wrapper.transportDispatchDetailsText.setOnClickListener(context);
        wrapper.transportDispatchDetailsText.setTag(position);
        //调度的按钮监听
        wrapper.dispatchDiaoDuText.setOnClickListener(context);
        wrapper.dispatchDiaoDuText.setTag(position);
        //删除的按钮监听
        wrapper.dispatchDeleteText.setOnClickListener(context);
        wrapper.dispatchDeleteText.setTag(position);
        return convertView;
    }

    /**
     * Toggles one row's strip. An open row is simply closed; a closed row is opened and every
     * other flag cleared. For example, with three rows and row 1 open ([false, true, false]),
     * clicking row 1 gives all false, and clicking row 2 gives [false, false, true]. The index
     * must be within the array, and the change appears only when getView runs again.
     */
    public void setOpenSearchTransportDispatchLinear(int clickPosition) {
        if (isSelector[clickPosition]) {
            this.isSelector[clickPosition] = false;
        } else {
            this.isSelector[clickPosition] = true;
            for (int i = 0; i < isSelector.length; i++) {
                if (clickPosition != i) {
                    this.isSelector[i] = false;
                }
            }
        }
    }

    /**
     * 设置一个包装类，来包装这些传递进来的视图，以便操作。最主要的功能还是用于View的重用，因为加载View是非常消耗资源的，特别是对于ListView之类的。
     */
    class Wrapper {
        private TextView transDispatchNumber;//订单号
        private TextView leiXing;//车辆类型
        private TextView huoWuLeiXing;//发货类型(原料)
        private TextView ziJian;//自建
        private SelectableRoundedImageView imageTransportSendHead;//发货方头像
        private TextView faHuoNameText;//发货方名称
        private TextView faHuoCompanyName;//发货方名称
        private TextView faHuoManName;//发货人名称
        private SelectableRoundedImageView imageTransportRecHead;//收货方头像
        private TextView shouHuoNameText;//收货方名称
        private TextView shouHuoCompanyName;//收货方公司名称
        private TextView shouHuoManName;//收货人
        private TextView faHuoTime;//发货时间
        private TextView shouHuoTime;//收货时间
        private TextView sendPoints;//完成百分比以及发货点
        private TextView finishValueText;//完成量
        private TextView planValueText;//计划量
        /**
         * The strip whose visibility getView sets from isSelector.
         */
        private LinearLayout transportDispatchEntryLinear;//这条框的全部内容
        private TextView transportDispatchDetailsText;//查看明细
        private TextView dispatchDiaoDuText;//调度
        private TextView dispatchDeleteText;//删除

        //这里设置传递进来的布局
        private View view;

        private Wrapper(View view) {
            super();
            this.view = view;
        }

        //设置订单号
        private TextView getTransDispatchNumber() {
            transDispatchNumber = (TextView) view.findViewById(R.id.transDispatchNumber);
            return transDispatchNumber;
        }

        //设置车辆类型
        private TextView getLeiXing() {
            leiXing = (TextView) view.findViewById(R.id.leiXing);
            return leiXing;
        }

        //设置自建
        private TextView getZiJian() {
            ziJian = (TextView) view.findViewById(R.id.ziJian);
            return ziJian;
        }



        //设置货物类型
        private TextView getHuoWuLeiXing() {
            huoWuLeiXing = (TextView) view.findViewById(R.id.huoWuLeiXing);
            return huoWuLeiXing;
        }

        //设置发货方头像
        private SelectableRoundedImageView getImageTransportSendHead() {
            imageTransportSendHead = (SelectableRoundedImageView) view.findViewById(R.id.imageTransportSendHead);
            return imageTransportSendHead;
        }

        //设置发货方名称标头
        private TextView getFaHuoNameText() {
            faHuoNameText = (TextView) view.findViewById(R.id.faHuoNameText);
            return faHuoNameText;
        }

        //设置发货方名称
        private TextView getFaHuoCompanyName() {
            faHuoCompanyName = (TextView) view.findViewById(R.id.faHuoCompanyName);
            return faHuoCompanyName;
        }

        //设置发货方人名称
        private TextView getFaHuoManName() {
            faHuoManName = (TextView) view.findViewById(R.id.faHuoManName);
            return faHuoManName;
        }

        //设置收货方头像
        private SelectableRoundedImageView getImageTransportRecHead() {
            imageTransportRecHead = (SelectableRoundedImageView) view.findViewById(R.id.imageTransportRecHead);
            return imageTransportRecHead;
        }

        //设置收货方名称标头
        private TextView getShouHuoNameText() {
            shouHuoNameText = (TextView) view.findViewById(R.id.shouHuoNameText);
            return shouHuoNameText;
        }

        //设置收货方名称
        private TextView getShouHuoCompanyName() {
            shouHuoCompanyName = (TextView) view.findViewById(R.id.shouHuoCompanyName);
            return shouHuoCompanyName;
        }

        //设置收货方人名称
        private TextView getShouHuoManName() {
            shouHuoManName = (TextView) view.findViewById(R.id.shouHuoManName);
            return shouHuoManName;
        }

        //设置发货时间
        private TextView getFaHuoTime() {
            faHuoTime = (TextView) view.findViewById(R.id.faHuoTime);
            return faHuoTime;
        }

        //设置收货时间
        private TextView getShouHuoTime() {
            shouHuoTime = (TextView) view.findViewById(R.id.shouHuoTime);
            return shouHuoTime;
        }

        //设置完成百分比
        private TextView getSendPoints() {
            sendPoints = (TextView) view.findViewById(R.id.sendPoints);
            return sendPoints;
        }

        //设置完成量
        private TextView getFinishValueText() {
            finishValueText = (TextView) view.findViewById(R.id.finishValueText);
            return finishValueText;
        }

        //设置计划量
        private TextView getPlanValueText() {
            planValueText = (TextView) view.findViewById(R.id.planValueText);
            return planValueText;
        }

        //获取按钮区域
        private LinearLayout getTransportDispatchEntryLinear() {
            transportDispatchEntryLinear = (LinearLayout) view.findViewById(R.id.transportDispatchEntryLinear);
            return transportDispatchEntryLinear;
        }

        //获取查看明细按钮
        private TextView getTransportDispatchDetailsText() {
            transportDispatchDetailsText = (TextView) view.findViewById(R.id.transportDispatchDetailsText);
            return transportDispatchDetailsText;
        }

        //获取调度按钮
        private TextView getDispatchDiaoDuText() {
            dispatchDiaoDuText = (TextView) view.findViewById(R.id.dispatchDiaoDuText);
            return dispatchDiaoDuText;
        }

        //获取删除按钮
        private TextView getDispatchDeleteText() {
            dispatchDeleteText = (TextView) view.findViewById(R.id.dispatchDeleteText);
            return dispatchDeleteText;
        }


    }
}
