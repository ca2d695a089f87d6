/*
 * Receives the listed Google Fit subscriptions and keeps nothing; the !! on each dataType throws
 * if any of them is null.
 */
package app.mine.listener

import com.google.android.gms.fitness.data.Subscription
import com.google.android.gms.tasks.OnSuccessListener

object SubscriptionSuccessListener : OnSuccessListener<List<Subscription>> {
    override fun onSuccess(subscriptions: List<Subscription>) {
        for (subscription in subscriptions) {
            subscription.dataType!!
        }
        subscriptions.isEmpty()
    }

}
