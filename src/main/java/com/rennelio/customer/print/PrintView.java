/*
 * Declares no members of its own, so implementers take on exactly ProgressView's contract.
 */
package com.rennelio.customer.print;

import com.rennelio.customer.base.view.ProgressView;

public interface PrintView extends ProgressView {
}
