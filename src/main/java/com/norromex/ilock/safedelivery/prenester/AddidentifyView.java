/*
 * Contract for sending an identity request built by the caller.
 */
package com.norromex.ilock.safedelivery.prenester;

import com.norromex.ilock.safedelivery.request.AddIdentifyRequest;

public interface AddidentifyView {

    void requestDataInfo(AddIdentifyRequest addIdentifyRequest);
}
