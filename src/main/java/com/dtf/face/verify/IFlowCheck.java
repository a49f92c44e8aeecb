package com.dtf.face.verify;

import android.content.Context;

import java.util.Map;

/**
 * Decides and starts the step that follows the current one in the verify flow.
 */
public interface IFlowCheck {

    /**
     * Moves from stepName to nextFlow; returns true when the next step was started.
     */
    boolean gotoNextFlow(Context fromContext, String stepName, String nextFlow, Map<String, Object> paramsMap);
}
