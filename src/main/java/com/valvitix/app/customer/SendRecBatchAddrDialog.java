/*
 * A dialog that lists order areas and lets the user toggle several of them as the send/receive
 * areas of a batch. When OK is pressed, the picked areas go back through DialogInterface. onCreate
 * builds the views and attaches an inner adapter to the list. setAlertSendRecAddrData then loads
 * the areas and the ones already chosen: it copies the chosen ones into finishSendOrRcvAreaList
 * and marks them in the adapter's boolean flags by matching area IDs. Each row tap flips one flag
 * and adds or removes the matching copy, so flags and list stay in step. setMode must be called
 * before the dialog is first shown, and the other setters after it, because the views exist only
 * after onCreate.
 */
package com.valvitix.app.customer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvitix.app.R;
import com.valvitix.app.activity.SplitBatchPlansActivity;
import com.valvitix.app.jsondata.OrderArea;
import com.mireno.android.util.TXToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SendRecBatchAddrDialog extends Dialog {

    /** 1个按扭 */
    public static final int MODE_ONE_BUTTON = 1;
    /** 2个按扭 */
    public static final int MODE_TWO_BUTTON = 0;
    /** 编辑 */
    public static final int MODE_EDIT = 2;

    private DialogInterface mDialogInterface;

    private TextView mTvTitle;
    private TextView mTvMessage;
    private Button mBtnOk;
    private Button mBtnNo;
    private View mViewBtnDivider;
    /**
     * Read only in initView, so a change after onCreate has no effect on the buttons.
     */
    private int mCurrentMode = MODE_TWO_BUTTON;
    private LinearLayout llEdit;
    /**
     * Handed to the adapter in initView so the list has data before setAlertSendRecAddrData runs;
     * since it is empty, the adapter's flags stay null until real areas arrive.
     */
    private List<OrderArea> AreaLists = new ArrayList<OrderArea>();
    private ListView sendRecAddrListView;
    private MySendRecBatchAddrAdapter addrAdapter;
    /**
     * Holds the selection as new OrderArea objects carrying only ID and name. This same list
     * object is passed to OnOkClickListener, and the next setAlertSendRecAddrData call clears it.
     */
    private List<OrderArea> finishSendOrRcvAreaList = new ArrayList<OrderArea>();
    /**
     * Only set by the two-argument constructor, so the one-argument constructor leaves it null;
     * getView then inflates rows and reads colours through the dialog's own context instead.
     */
    private SplitBatchPlansActivity mContext;

    public SendRecBatchAddrDialog(Context context) {
        super(context);
    }

    /**
     * Keeps the activity so getView can inflate rows and read colours through it.
     */
    public SendRecBatchAddrDialog(SplitBatchPlansActivity context, int themeResId) {
        super(context, themeResId);
        this.mContext=context;
    }

    public void setMode(int mode) {
        mCurrentMode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendrecaddr_dialog_alert);
        initView();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        mBtnOk = (Button) findViewById(R.id.btn_yes);
        mBtnNo = (Button) findViewById(R.id.btn_no);
        mViewBtnDivider = findViewById(R.id.view_divider);
        llEdit = (LinearLayout) findViewById(R.id.llEdit);
        sendRecAddrListView = (ListView) findViewById(R.id.sendRecAddrListView);
        addrAdapter = new MySendRecBatchAddrAdapter();
        addrAdapter.setSendRecAddrDatas(AreaLists);
        sendRecAddrListView.setAdapter(addrAdapter);

        // Each tap toggles one row through setClickFlag, which also updates the selection list.
        sendRecAddrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                addrAdapter.setClickFlag(position);
            }
        });
        // Only visibility and backgrounds change here; any other mode value leaves the layout's
        // defaults.
        switch (mCurrentMode) {
            case MODE_TWO_BUTTON:
                mBtnOk.setVisibility(View.VISIBLE);
                mBtnNo.setVisibility(View.VISIBLE);
                mViewBtnDivider.setVisibility(View.VISIBLE);
                mBtnOk.setBackgroundResource(R.drawable.dialog_btn_sendrecarea_positive);
                mBtnNo.setBackgroundResource(R.drawable.dialog_btn_negative);
                break;
            case MODE_ONE_BUTTON:
                mBtnNo.setVisibility(View.GONE);
                mViewBtnDivider.setVisibility(View.GONE);
                mBtnOk.setBackgroundResource(R.drawable.dialog_btn_only_one);
                break;
            case MODE_EDIT:
                mBtnOk.setVisibility(View.VISIBLE);
                mBtnNo.setVisibility(View.VISIBLE);
                llEdit.setVisibility(View.VISIBLE);
                mViewBtnDivider.setVisibility(View.VISIBLE);
                mTvMessage.setVisibility(View.GONE);
                // Edit mode swaps the drawables used in two-button mode: OK gets the negative
                // background and No the positive one.
                mBtnOk.setBackgroundResource(R.drawable.dialog_btn_negative);
                mBtnNo.setBackgroundResource(R.drawable.dialog_btn_positive);
                break;
            default:
                break;
        }
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, OK neither closes the dialog nor shows the toast.
                if (mDialogInterface != null) {
                    /**只判断是否选择了收发货区域**/
                    if(finishSendOrRcvAreaList.size()>0){
                        // The dialog closes before the callback runs, and the callback gets the
                        // dialog's own selection list rather than a copy.
                        dismiss();
                        mDialogInterface.OnOkClickListener(finishSendOrRcvAreaList);
                    }else{
                        // With nothing selected, a toast is shown and the dialog stays open.
                        TXToastUtil.getInstatnce().showMessage("收发货区域为必选项");
                    }
                }
            }
        });
        mBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel always closes, with no check on the selection; the listener is optional.
                dismiss();
                if (mDialogInterface != null) {
                    mDialogInterface.OnCancelClickListener();
                }
            }
        });
    }

    public void setMessage(String msg) {
        mTvMessage.setText(msg);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Example: areas A(1), B(2), C(3) with chosen [B(2)] give flags [false, true, false] and a
     * selection of one copy of B.
     */
    public void setAlertSendRecAddrData(List<OrderArea> AreaList,List<OrderArea> sendOrRcvAreaListsFlag) {
        addrAdapter.setSendRecAddrDatas(AreaList);
        /**立即预览数据保存的状态**/
        System.out.println("============每次点击出现选中的数据个数========="+sendOrRcvAreaListsFlag.size());
        // Cleared first, so selections from an earlier call do not carry over when the dialog is
        // reused.
        finishSendOrRcvAreaList.clear();
        for(int i=0;i<sendOrRcvAreaListsFlag.size();i++){
            OrderArea orderArea = new OrderArea();
            orderArea.setOrderAreaID(sendOrRcvAreaListsFlag.get(i).getOrderAreaID());
            orderArea.setAreaName(sendOrRcvAreaListsFlag.get(i).getAreaName());
            finishSendOrRcvAreaList.add(orderArea);
        }
        addrAdapter.setSlectBatchFlag(finishSendOrRcvAreaList);
    }

    /**
     * The left text goes to the No button and the right text to OK.
     */
    public void setAlertDialogListener(String btn_left_txt,String btn_right_txt,DialogInterface dialogInterface) {
        mDialogInterface = dialogInterface;
        mBtnOk.setText(btn_right_txt);
        mBtnNo.setText(btn_left_txt);
    }

    public interface DialogInterface {
        void OnOkClickListener(List<OrderArea> finishSendOrRcvAreaLists);

        void OnCancelClickListener();
    }




    /**
     * Keeps one flag per area row; index j of clickFlag matches index j of ConsignSendRecAreaList.
     */
    class MySendRecBatchAddrAdapter extends BaseAdapter {

        /**
         * 控制排线的颜色是否选中
         **/
        private boolean[] clickFlag;
        private List<OrderArea> ConsignSendRecAreaList = new ArrayList<OrderArea>();

        private void setSendRecAddrDatas(List<OrderArea> SendRecAreaList) {
            // Stores the caller's list itself, not a copy. The flags are rebuilt, all false, only
            // when the list has entries.
            this.ConsignSendRecAreaList = SendRecAreaList;
            if (ConsignSendRecAreaList != null && ConsignSendRecAreaList.size() > 0) {
                clickFlag = new boolean[ConsignSendRecAreaList.size()];
                for (int i = 0; i < clickFlag.length; i++) {
                    clickFlag[i] = false;
                }
            }
        }

        /**
         * Sets the flag of every row whose area ID appears in the given list and never clears one,
         * so it relies on setSendRecAddrDatas having just reset them. Rows are compared against
         * each selected entry, so the cost is rows times selected.
         */
        private void setSlectBatchFlag(List<OrderArea> sendOrRcvAreaList) {
            if (clickFlag != null && clickFlag.length > 0) {
                for (int j = 0; j < ConsignSendRecAreaList.size(); j++) {
                    for (int i = 0; i < sendOrRcvAreaList.size(); i++) {
                        if (sendOrRcvAreaList.get(i).getOrderAreaID()==ConsignSendRecAreaList.get(j).getOrderAreaID()) {
                            clickFlag[j] = true;
                        }
                    }
                }
            }
            addrAdapter.notifyDataSetChanged();
        }

        /**
         * Example: with selection [B(2)], tapping row 0 adds a copy of A to give [B, A]. Tapping
         * row 1 then clears its flag and leaves [A].
         */
        private void setClickFlag(int position) {
            if (clickFlag != null && clickFlag.length > 0) {
                if (clickFlag[position]) {
                    clickFlag[position] = false;
                    deleteBatchOrderArea(finishSendOrRcvAreaList,ConsignSendRecAreaList.get(position).getOrderAreaID());
                } else {
                    OrderArea orderArea = new OrderArea();
                    orderArea.setAreaName(ConsignSendRecAreaList.get(position).getAreaName());
                    orderArea.setOrderAreaID(ConsignSendRecAreaList.get(position).getOrderAreaID());
                    finishSendOrRcvAreaList.add(orderArea);
                    clickFlag[position] = true;
                }
            }
            for(int i=0;i<finishSendOrRcvAreaList.size();i++){
                System.out.println("========选择的数据======"+finishSendOrRcvAreaList.get(i).getAreaName());
            }
            System.out.println("========最后数据的大小========"+finishSendOrRcvAreaList.size());
            addrAdapter.notifyDataSetChanged();
        }

        /**
         * Removes every entry with that ID, not only the first, using the iterator so the list is
         * not changed mid-loop.
         */
        private void deleteBatchOrderArea(List<OrderArea> hashSet,int orderId){
            Iterator<OrderArea> iterator = hashSet.iterator();//创建迭代器
            while (iterator.hasNext()) {
                OrderArea orderArea = iterator.next();//获取对象
                if (orderArea.getOrderAreaID() == orderId) {
                    iterator.remove();//删除，内部调用删除方法
                }
            }
        }

        @Override
        public int getCount() {
            System.out.println("========数据的大小========"+ConsignSendRecAreaList.size());
            return ConsignSendRecAreaList.size() > 0 ? ConsignSendRecAreaList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the OrderArea, so callers must index the area list
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Falls back to the dialog's context when the one-argument constructor was used.
            Context context = mContext != null ? mContext : getContext();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.sendrecareaitem, null);
                viewHolder = new ViewHolder(convertView);
                viewHolder.sendRecAddrText = viewHolder.getSendRecAddrText();
                viewHolder.sendRecAddrsselector = viewHolder.getSendRecAddrsselector();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The flag decides both the text colour and whether the selector mark shows, and a
            // recycled row is repainted either way.
            if (clickFlag[position]) {
                viewHolder.sendRecAddrText.setTextColor(context.getResources().getColor(R.color.color_FF2E9CF3));
                viewHolder.sendRecAddrsselector.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sendRecAddrText.setTextColor(context.getResources().getColor(R.color.color_FF333333));
                viewHolder.sendRecAddrsselector.setVisibility(View.GONE);
            }
            // A null or empty name becomes blank text, which also wipes the name a recycled row
            // showed before.
            if (ConsignSendRecAreaList.get(position).getAreaName() != null && !ConsignSendRecAreaList.get(position).getAreaName().equals("")) {
                viewHolder.sendRecAddrText.setText(ConsignSendRecAreaList.get(position).getAreaName());
            } else {
                viewHolder.sendRecAddrText.setText("");
            }
            return convertView;
        }

        /**
         * Each getter both looks up its view and stores it in the holder, so lookups happen once
         * per inflated row.
         */
        class ViewHolder {
            private View view;
            private TextView sendRecAddrText;
            private TextView sendRecAddrsselector;

            private ViewHolder(View view) {
                this.view = view;
            }

            private TextView getSendRecAddrText() {
                sendRecAddrText = (TextView) view.findViewById(R.id.sendRecAddrText);
                return sendRecAddrText;
            }

            private TextView getSendRecAddrsselector() {
                sendRecAddrsselector = (TextView) view.findViewById(R.id.sendRecAddrsselector);
                return sendRecAddrsselector;
            }
        }
    }
}
