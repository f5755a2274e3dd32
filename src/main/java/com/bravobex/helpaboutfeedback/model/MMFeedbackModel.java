/*
 * Empty implementation of the feedback contract's Model role, holding no state or behavior.
 */
package com.bravobex.helpaboutfeedback.model;

import com.bravobex.helpaboutfeedback.contract.MMFeedbackContract;

public class MMFeedbackModel implements MMFeedbackContract.Model {
}
