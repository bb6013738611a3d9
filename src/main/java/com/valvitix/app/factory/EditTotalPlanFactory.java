/*
 * Builds a total-plan edit with the same planID, orderID, TPValue and Remark keys as the day-plan
 * edit, but no date or arrival time.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class EditTotalPlanFactory extends BaseFactory {

    public void setPlanId(int planId) {
        mRequestParams.put("planID", planId);
    }

    public void setOrderId(int OrderId) {
        mRequestParams.put("orderID", OrderId);
    }

    /**
     * TPValue here is a double, while the day-plan edit sends it as an int.
     */
    public void setTPValue(double value) {
        mRequestParams.put("TPValue", value);
    }

    public void setRemark(String remark) {
        mRequestParams.put("Remark", remark);
    }

    @Override
    public RequestParams create() {
        return mRequestParams;
    }
}
