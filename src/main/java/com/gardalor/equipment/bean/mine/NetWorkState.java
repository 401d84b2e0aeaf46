package com.gardalor.equipment.bean.mine;

/**
 * Address part of a sensor's detail. Callers take length() of the address, so it is never null.
 */
public class NetWorkState {
    private String addrDetail;

    public String getAddrDetail() {
        return addrDetail == null ? "" : addrDetail;
    }
}
