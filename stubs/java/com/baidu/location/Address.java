/* Stand-in for the Baidu Location SDK's Address (not served by any registry): the address parts of a
 * stand-in location. */
package com.baidu.location;

public class Address {

    public final String address;
    public final String city;

    Address(String address, String city) {
        this.address = address;
        this.city = city;
    }
}
