/*
 * Builds a day-plan edit whose keys mix case: planID, orderID and planDate start lower-case, while
 * ArriveTime, TPValue and Remark are capitalized, exactly as each setter writes them.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class EditDayPlanFactory extends BaseFactory {


    /**
     * setPlanId writes planID with a capital D, unlike the planId key of the delete requests.
     */
    public void setPlanId(int planId) {
        mRequestParams.put("planID", planId);
    }

    public void setOrderId(int OrderId) {
        mRequestParams.put("orderID", OrderId);
    }

    public void setPlanDate(String planTime) {
        mRequestParams.put("planDate", planTime);
    }

    public void setArriveTime(String arriveTime) {
        mRequestParams.put("ArriveTime", arriveTime);
    }

    public void setTPValue(int TPValue) {
        mRequestParams.put("TPValue", TPValue);
    }

    public void setRemark(String remark) {
        mRequestParams.put("Remark", remark);
    }

    @Override
    public RequestParams create() {
        return mRequestParams;
    }
}
