/*
 * Shows the whole VideoLinkAll set, or one VideoLink tied to a plan number string.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.rouleau.domain.VideoLink;
import com.rennelio.customer.rouleau.domain.VideoLinkAll;

public interface VideoView extends ProgressView {
    void showVideoLinks(VideoLinkAll links);

    void showVideoLink(VideoLink link, String planNo);
}
