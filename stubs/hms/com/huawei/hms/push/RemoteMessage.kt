// Stand-in for Huawei push messages (com.huawei.hms:push), which are not served here. Without Huawei
// services no message ever arrives; a message only carries its data payload, the JSON text HMS delivers.
package com.huawei.hms.push

class RemoteMessage(val data: String)
