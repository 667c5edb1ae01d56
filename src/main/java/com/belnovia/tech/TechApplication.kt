package com.belnovia.tech

import android.app.Application
import com.belnovia.tech.data.api.NetworkClient

/**
 * Application class holding the global instance and the shared NetworkClient.
 */
class TechApplication : Application() {
    
    companion object {
        lateinit var instance: TechApplication
            private set
    }

    lateinit var networkClient: NetworkClient
        private set

    override fun onCreate() {
        super.onCreate()
        // Set in onCreate, so reading instance before the Application is created throws
        // UninitializedPropertyAccessException.
        instance = this
        networkClient = NetworkClient(this)
    }
}
