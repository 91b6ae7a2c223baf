/*
 * Handles clicks on one card row. At click time it copies that card's fields from owner.cards into
 * a Bundle and posts them to owner.handler as a Message with what set to 921.
 */
package com.pack.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class CardClickListener implements View.OnClickListener {
        final BuyCardAdapter owner;
        final int position;

        CardClickListener(BuyCardAdapter owner, int position) {
            this.owner = owner;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Fields are read when the click happens, so whatever card sits at this index at that
            // moment is sent, even if the list changed after the listener was made.
            String cardPicID = owner.cards.get(position).uid;
            String cardName = owner.cards.get(position).cardName;
            String cardFee = owner.cards.get(position).cardFee;
            // A card with an empty uid sends nothing.
            if (! cardPicID.equals("") ) {
            	Message msg = new Message();
            	Bundle bundle = new Bundle();
            	bundle.putString("pic_id", cardPicID);
            	bundle.putString("card_name", cardName);
            	bundle.putString("card_fee", cardFee);
            	bundle.putString("CardTypeNum", owner.cards.get(position).cardTypeNum);
            	bundle.putString("CardCardisFreeTrian",owner.cards.get(position).getIsFreeTrial());
            	bundle.putString("CardCardPayType", owner.cards.get(position).alipayStyle);
            	bundle.putString("CardHSBCost", owner.cards.get(position).cardHsbFee);
            	bundle.putString("CardStock", owner.cards.get(position).cardStock);
            	bundle.putString("CardMiniAmount", owner.cards.get(position).miniAmount);
            	bundle.putString("CardChipNum", owner.cards.get(position).cardChipNum);
            	// The position travels as a string, so the receiver has to parse it back to an
            	// index.
            	bundle.putString("position", String.valueOf(position));
            	
            	bundle.putString("CardPicURL",owner.cards.get(position).cardPic);
            	bundle.putString("CardCardisFreeTrian",owner.cards.get(position).getIsFreeTrial());
            	
            	msg.setData(bundle);
            	// The receiving handler must test for 921 to pick this message out from any others
            	// it gets.
            	msg.what = 921;
            	owner.handler.sendMessage(msg);
            }
        }
    }
