package com.vivo.unionsdk.open;

import java.util.List;

/** Stand-in for the store SDK's handler of orders paid but never confirmed. */
public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orderResultInfos);
}
