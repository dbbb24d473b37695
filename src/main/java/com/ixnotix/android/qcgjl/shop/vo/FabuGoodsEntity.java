/*
 * Flat record of one goods item in which every value is a string, including price, preferential
 * price, discount and bar code. toString prints each field in quotes.
 */
package com.ixnotix.android.qcgjl.shop.vo;

public class FabuGoodsEntity {
   public String id;
   public String no;
   public String name;
   /**
    * Prices stay text here; nothing in this class parses or checks them.
    */
   public String price;
   public String size;
   public String color;
   public String img;
   public String bar_code;
   public String type;
   public String pref_price;
   public String discount;

   @Override
   public String toString() {
      return "FabuGoodsEntity{" +
              "id='" + id + '\'' +
              ", no='" + no + '\'' +
              ", name='" + name + '\'' +
              ", price='" + price + '\'' +
              ", size='" + size + '\'' +
              ", color='" + color + '\'' +
              ", img='" + img + '\'' +
              ", bar_code='" + bar_code + '\'' +
              ", type='" + type + '\'' +
              ", pref_price='" + pref_price + '\'' +
              ", discount='" + discount + '\'' +
              '}';
   }
}
