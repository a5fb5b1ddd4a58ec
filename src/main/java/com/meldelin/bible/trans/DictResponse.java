/*
 * Plain holder for a parsed online dictionary reply; code 0 marks success.
 */
package com.meldelin.bible.trans;

class DictResponse {

    int code;
    String query;
    String pronunciation;
    String explanation;
    String extra;

}
