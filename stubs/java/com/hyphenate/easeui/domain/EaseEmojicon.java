/* Stand-in for the Hyphenate EaseUI kit: an expression (this stand-in's input menu offers none). */
package com.hyphenate.easeui.domain;

public class EaseEmojicon {

    private String name;
    private String identityCode;

    public String getName() {
        return name;
    }

    public String getIdentityCode() {
        return identityCode;
    }
}
