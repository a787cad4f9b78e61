// Stand-in for the PayU India SDK: only the members this app calls.
package com.payu.india.Model;

public class CardStatus {
}
