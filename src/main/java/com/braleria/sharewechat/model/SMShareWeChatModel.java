package com.braleria.sharewechat.model;

import com.braleria.sharewechat.contract.SMShareWeChatContract;

/**
 * @name: ShareModule
 */

public class SMShareWeChatModel implements SMShareWeChatContract.SMShareWeChatModel {
}
