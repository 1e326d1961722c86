/*
 * Declares the Koin dependency graph: four repositories are registered as shared singletons, and
 * four view models are registered with their constructor argument resolved by type from the graph.
 * Both modules are exposed as one list for loading.
 */
package com.ralvero.main.app

import com.ralvero.main.business.vui.vm.UserViewModel
import com.wellador.base.component.repository.FriendRepository
import com.wellador.base.component.repository.OtherRepository
import com.wellador.base.component.repository.RedPacketRepository
import com.wellador.base.component.repository.UserRepository
import com.wellador.base.component.vm.FriendViewModel
import com.wellador.base.component.vm.OtherViewModel
import com.wellador.base.component.vm.RedPacketViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each get() call fails at resolution time unless a matching type is registered in a loaded
 * module.
 */
val viewModelModule = module {
    viewModel { UserViewModel(get()) }
    viewModel { OtherViewModel(get()) }
    viewModel { FriendViewModel(get()) }
    viewModel { RedPacketViewModel(get()) }

}

/**
 * single makes one shared instance per Koin context, so every view model that injects a repository
 * gets the same object.
 */
val repositoryModule = module {
    single { UserRepository() }
    single { OtherRepository() }
    single { FriendRepository() }
    single { RedPacketRepository() }
}

/**
 * Both modules must be loaded together so view model dependencies can resolve.
 */
val appModule = listOf(viewModelModule, repositoryModule)
