package com.meldelia.levelup.di

import com.meldelia.levelup.loaders.AccessTokenUseCase

internal class AccessTokenUseCaseDefinition(private val module: Module) : Definition<AccessTokenUseCase> {

    override fun invoke(scope: Scope): AccessTokenUseCase =
        with(module) {
            AccessTokenUseCase(
                apiKey = getProperty("apiKey"),
                deviceId = getProperty("deviceId"),
                accessTokenApi = get()
            )
        }
}
