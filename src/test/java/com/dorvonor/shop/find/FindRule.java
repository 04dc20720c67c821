/*
 * Ties screen cleanup into the rule: Screens.closeAll runs first, then AppRule's own after().
 */
package com.dorvonor.shop.find;

import com.dorvonor.shop.AppRule;

/** AppRule for the Discover and alliance tests: after each test its screens close and the user is logged out. */
public class FindRule extends AppRule {

    @Override
    protected void after() {
        Screens.closeAll();
        super.after();
    }
}
