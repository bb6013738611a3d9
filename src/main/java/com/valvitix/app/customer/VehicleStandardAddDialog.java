/*
 * Shows a dialog listing vehicle standards as selectable rows and reports the chosen ones through
 * DialogInterface. The outer dialog owns the views, the display mode and finishSendOrRcvAreaList,
 * which is the running selection. The inner adapter owns the row list and a parallel clickFlag
 * array, and its tap handler adds or removes copies in that shared selection. Calls must follow
 * the dialog's lifecycle: setMode goes before the dialog is created, since initView reads it once.
 * setTitle, setMessage, setAlertDialogListener and setAlertSendRecAddrData go only after onCreate,
 * because the views and adapter exist only from then on.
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
import com.valvitix.app.activity.BaseActivity;
import com.valvitix.app.jsondata.StanardVehicleBean;
import com.mireno.android.util.TXToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VehicleStandardAddDialog extends Dialog {
    /**
     * Display modes read once by initView: two buttons, one button, or two buttons with the edit
     * area shown and the message hidden.
     */
    public static final int MODE_TWO_BUTTON = 0;
    public static final int MODE_ONE_BUTTON = 1;
    public static final int MODE_EDIT = 2;
    /**
     * Defaults to two buttons; changing it after onCreate does not change the buttons already laid
     * out.
     */
    private int mCurrentMode = MODE_TWO_BUTTON;
    private MySendRecBatchAddrAdapter addrAdapter;
    private Button mBtnOk;
    private Button mBtnNo;
    private View mViewBtnDivider;
    private TextView mTvTitle;
    private TextView mTvMessage;
    private ListView sendRecAddrListView;
    /**
     * Empty list bound to the adapter at creation, so the list shows no rows until
     * setAlertSendRecAddrData supplies data.
     */
    private List<StanardVehicleBean> AreaLists = new ArrayList<StanardVehicleBean>();
    /**
     * Null when the one-argument constructor is used.
     */
    private BaseActivity mContext;
    private LinearLayout llEdit;
    /**
     * Running selection made of copies that carry only the standard ID and text;
     * setAlertSendRecAddrData rebuilds it, row taps edit it, and this same list object is passed
     * to OnOkClickListener.
     */
    private List<StanardVehicleBean> finishSendOrRcvAreaList = new ArrayList<StanardVehicleBean>();

    /**
     * This constructor leaves mContext null, so getView inflates and reads colors through the
     * dialog's own context instead.
     */
    public VehicleStandardAddDialog(Context context) {
        super(context);
    }

    /**
     * Keeps the activity so adapter rows inflate and resolve colors through it.
     */
    public VehicleStandardAddDialog(BaseActivity context, int theme) {
        super(context, theme);
        this.mContext = context;
    }


    public void setMode(int mode) {
        mCurrentMode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or its findViewById lookups would return null.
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
        // The adapter starts with the empty AreaLists, so clickFlag stays null until non-empty
        // data arrives.
        addrAdapter = new MySendRecBatchAddrAdapter();
        addrAdapter.setSendRecAddrDatas(AreaLists);
        sendRecAddrListView.setAdapter(addrAdapter);
        sendRecAddrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap toggles that row in both clickFlag and the selection list, then redraws
                // the list.
                addrAdapter.setClickFlag(position);
            }
        });
        // Mode values outside the three constants fall to default and leave the buttons, divider
        // and message as the layout inflated them.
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
            // Edit mode shows llEdit and hides the message, and gives Ok the negative background
            // and No the positive one, the reverse of two-button mode.
            case MODE_EDIT:
                mBtnOk.setVisibility(View.VISIBLE);
                mBtnNo.setVisibility(View.VISIBLE);
                llEdit.setVisibility(View.VISIBLE);
                mViewBtnDivider.setVisibility(View.VISIBLE);
                mTvMessage.setVisibility(View.GONE);
                mBtnOk.setBackgroundResource(R.drawable.dialog_btn_negative);
                mBtnNo.setBackgroundResource(R.drawable.dialog_btn_positive);
                break;
            default:
                break;

        }
        mBtnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, Ok does nothing, not even dismiss.
                if (mDialogInterface != null) {
                    // Dismisses only when at least one standard is chosen; otherwise the dialog
                    // stays open and a toast says none was chosen.
                    if (finishSendOrRcvAreaList.size() > 0) {
                        // dismiss runs before the callback, so the listener runs with the dialog
                        // already closing.
                        dismiss();
                        mDialogInterface.OnOkClickListener(finishSendOrRcvAreaList);
                    } else {
                        TXToastUtil.getInstatnce().showMessage("您未选择任何国标");
                    }
                }
            }
        });

        mBtnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel always dismisses, even without a listener, and only then notifies the
                // listener if one is set.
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
     * Replaces both the rows and the selection. Example: rows with IDs 5, 7 and 9, plus a flag
     * list holding ID 7, give clickFlag [false, true, false] and a selection of one copy with ID
     * 7. The row list is kept by reference, but the selected items are copied, so later edits to
     * the caller's flag list do not reach the selection.
     */
    public void setAlertSendRecAddrData(List<StanardVehicleBean> AreaList, List<StanardVehicleBean> sendOrRcvAreaListsFlag) {
        // Rows must be set first, because this sizes clickFlag to them and resets each entry to
        // false before the preselected IDs are marked.
        addrAdapter.setSendRecAddrDatas(AreaList);
        System.out.println("============每次点击出现选中的数据个数=========" + sendOrRcvAreaListsFlag.size());
        // Clearing first discards taps from any earlier showing, so the selection matches the
        // passed list exactly.
        finishSendOrRcvAreaList.clear();
        for (int i = 0; i < sendOrRcvAreaListsFlag.size(); i++) {
            StanardVehicleBean stanardVehicleBean = new StanardVehicleBean();
            stanardVehicleBean.setAvailableStandardID(sendOrRcvAreaListsFlag.get(i).getAvailableStandardID());
            stanardVehicleBean.setAvailableStandard(sendOrRcvAreaListsFlag.get(i).getAvailableStandard());
            finishSendOrRcvAreaList.add(stanardVehicleBean);
        }
        addrAdapter.setSlectBatchFlag(finishSendOrRcvAreaList);
    }

    /**
     * The left text labels the cancel button and the right text labels the Ok button.
     */
    public void setAlertDialogListener(String btn_left_txt, String btn_right_txt,
                                       DialogInterface dialogInterface) {
        mDialogInterface = dialogInterface;
        mBtnOk.setText(btn_right_txt);
        mBtnNo.setText(btn_left_txt);
    }

    private DialogInterface mDialogInterface;

    /**
     * Callbacks for the two buttons; OnOkClickListener receives the live selection list, which
     * holds at least one item when it is called.
     */
    public interface DialogInterface {
        void OnOkClickListener(List<StanardVehicleBean> selectedAreas);

        void OnCancelClickListener();
    }

    /**
     * Adapter whose rows come from ConsignSendRecAreaList and whose highlight state comes from
     * clickFlag, one entry per row by index.
     */
    class MySendRecBatchAddrAdapter extends BaseAdapter {

        private List<StanardVehicleBean> ConsignSendRecAreaList = new ArrayList<StanardVehicleBean>();
        /**
         * Sized to the row list when non-empty data is set; it stays null before that and is not
         * resized when an empty list arrives.
         */
        private boolean[] clickFlag;

        /**
         * An empty list leaves clickFlag as it was; getCount then reports zero rows, so getView
         * does not read it.
         */
        private void setSendRecAddrDatas(List<StanardVehicleBean> SendRecAreaList) {
            ConsignSendRecAreaList = SendRecAreaList;
            if (ConsignSendRecAreaList != null && ConsignSendRecAreaList.size() > 0) {
                clickFlag = new boolean[ConsignSendRecAreaList.size()];
                for (int i = 0; i < clickFlag.length; i++) {
                    clickFlag[i] = false;
                }
            }
        }

        /**
         * Marks each row whose ID matches any selected item. Rows without a match keep their
         * current flag, which is false right after setSendRecAddrDatas. The cost is the number of
         * rows times the number of selected items.
         */
        private void setSlectBatchFlag(List<StanardVehicleBean> sendOrRcvAreaList) {
            if (clickFlag != null) {
                if (clickFlag.length > 0) {

                    for (int j = 0; j < ConsignSendRecAreaList.size(); j++) {
                        for (int i = 0; i < sendOrRcvAreaList.size(); i++) {
                            if (sendOrRcvAreaList.get(i).getAvailableStandardID() == (ConsignSendRecAreaList.get(j).getAvailableStandardID())) {
                                clickFlag[j] = true;
                            }
                        }
                    }
                }
            }
            // The redraw runs even when nothing was marked.
            addrAdapter.notifyDataSetChanged();
        }

        /**
         * Example: with the selection holding ID 7, tapping the row with ID 5 sets its flag and
         * appends a copy, giving IDs 7 and 5. Tapping the row with ID 7 then clears its flag and
         * removes every item with ID 7.
         */
        private void setClickFlag(int position) {
            if (clickFlag != null) {
                if (clickFlag.length > 0) {
                    if (clickFlag[position]) {//曾经标记过
                        clickFlag[position] = false;
                        deleteBatchOrderArea(finishSendOrRcvAreaList, ConsignSendRecAreaList.get(position).getAvailableStandardID());
                    } else {
                        StanardVehicleBean stanardVehicleBean = new StanardVehicleBean();
                        stanardVehicleBean.setAvailableStandard(ConsignSendRecAreaList.get(position).getAvailableStandard());
                        stanardVehicleBean.setAvailableStandardID(ConsignSendRecAreaList.get(position).getAvailableStandardID());
                        finishSendOrRcvAreaList.add(stanardVehicleBean);
                        clickFlag[position] = true;
                    }
                }
            }
            // Debug output of each selected ID and of the selection size.
            for (int i = 0; i < finishSendOrRcvAreaList.size(); i++) {
                System.out.println("========选择的数据======" + finishSendOrRcvAreaList.get(i).getAvailableStandardID());
            }
            System.out.println("========最后数据的大小========" + finishSendOrRcvAreaList.size());
            addrAdapter.notifyDataSetChanged();

        }

        /**
         * Removes every entry with the given ID, not just the first, and uses the iterator so
         * removal during the walk is allowed.
         */
        private void deleteBatchOrderArea(List<StanardVehicleBean> hashSet, int orderId) {
            Iterator<StanardVehicleBean> iterator = hashSet.iterator();
            while (iterator.hasNext()) {
                StanardVehicleBean stanardVehicleBean = iterator.next();
                if (stanardVehicleBean.getAvailableStandardID() == orderId) {
                    iterator.remove();
                }
            }
        }

        @Override
        public int getCount() {
            System.out.println("========数据的大小========" + ConsignSendRecAreaList.size());
            // Returns the list size; the ternary yields 0 only when the list is empty.
            return ConsignSendRecAreaList.size() > 0 ? ConsignSendRecAreaList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the position; getView reads row data by index from
            // ConsignSendRecAreaList instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            Context context = mContext != null ? mContext : getContext();
            // Recycled rows reuse the ViewHolder stored in the tag, so the view lookups run once
            // per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.sendrecareaitem, null);
                viewHolder = new ViewHolder(convertView);
                viewHolder.sendRecAddrText = viewHolder.getSendRecAddrText();
                viewHolder.sendRecAddrsselector = viewHolder.getSendRecAddrsselector();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each branch sets both the color and the selector visibility, since a recycled row
            // may carry the other state.
            if (clickFlag[position]) {
                viewHolder.sendRecAddrText.setTextColor(context.getResources().getColor(R.color.color_FF2E9CF3));
                viewHolder.sendRecAddrsselector.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sendRecAddrText.setTextColor(context.getResources().getColor(R.color.color_FF333333));
                viewHolder.sendRecAddrsselector.setVisibility(View.GONE);
            }
            // A null or empty standard text shows as blank, which also overwrites any text left on
            // a recycled row.
            if (ConsignSendRecAreaList.get(position).getAvailableStandard() != null && !ConsignSendRecAreaList.get(position).getAvailableStandard().equals("")) {
                viewHolder.sendRecAddrText.setText(ConsignSendRecAreaList.get(position).getAvailableStandard());
            } else {
                viewHolder.sendRecAddrText.setText("");
            }
            return convertView;
        }

        /**
         * Holds a row's two views; each getter looks its view up and also stores it in the field,
         * so getView's assignments repeat that store.
         */
        class ViewHolder {
            private View view;
            private TextView sendRecAddrText, sendRecAddrsselector;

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
