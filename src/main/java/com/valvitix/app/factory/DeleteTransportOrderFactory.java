/*
 * Deletes a transport order by the int TransportOrderID, the same key the new-dispatch requests
 * use.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class DeleteTransportOrderFactory extends BaseFactory {
    @Override
    public RequestParams create() {
        return mRequestParams;
    }

    public void setTransportOrderID(int TransportOrderID) {
        mRequestParams.put("TransportOrderID", TransportOrderID);
    }

}
