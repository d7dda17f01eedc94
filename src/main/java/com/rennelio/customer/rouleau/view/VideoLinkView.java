/*
 * Shows all video links, is told when an order has been submitted, and receives a ValidVO with a
 * type string.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.rouleau.domain.ValidVO;
import com.rennelio.customer.rouleau.domain.VideoLinkAll;

public interface VideoLinkView extends ProgressView {
    void showVideoLinks(VideoLinkAll links);

    void onVideoOrderSubmitted();

    void showValidVideo(ValidVO validVO, String type);
}
