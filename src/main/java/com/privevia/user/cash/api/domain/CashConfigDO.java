/*
 * Holds the cash-out configuration returned by the cash API: whether the cash-out entry is open, a
 * gold-coin rate, and the list of selectable amounts. CashActivity renders the list as cards and
 * enables or disables its apply button from the open flag.
 */
package com.privevia.user.cash.api.domain;

import java.io.Serializable;
import java.util.List;

public class CashConfigDO implements Serializable {
    /**
     * 是否开放提现入口
     */
    public boolean open;

    /**
     * 金币汇率
     */
    public int rate;


    /**
     * 提现额度列表
     */
    public List<CashcardDO> list;


    /**
     * One selectable amount, pairing a cash value with the gold coins it costs. isSelected is
     * client-side state that CashActivity's adapter flips when the card is tapped; it is not part
     * of the amount itself.
     */
    public static class CashcardDO implements Serializable{
        /**
         * 现金
         */
        private int cash;
        /**
         * 金币
         */
        private int goldcoin;

        /**
         * 被选中
         */
        public boolean isSelected = false;

        public int getCash() {
            return cash;
        }

        public void setCash(int cash) {
            this.cash = cash;
        }

        public int getGoldcoin() {
            return goldcoin;
        }

        public void setGoldcoin(int goldcoin) {
            this.goldcoin = goldcoin;
        }
    }
}
