/*
 * Empty activity with no behaviour beyond AppCompatActivity.
 */
package com.telnovo.labz.activities

import androidx.appcompat.app.AppCompatActivity

class RoutingActivity: AppCompatActivity() {
}
