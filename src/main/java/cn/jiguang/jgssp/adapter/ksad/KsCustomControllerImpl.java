/*
 * Subclass of the SDK's KsCustomController that holds its KSSYInitManager and overrides nothing.
 */
package cn.jiguang.jgssp.adapter.ksad;

import com.kwad.sdk.api.KsCustomController;

class KsCustomControllerImpl extends KsCustomController {
    final KSSYInitManager manager;

    KsCustomControllerImpl(KSSYInitManager manager) {
        this.manager = manager;
    }
}
