/*
 * Declares the app's Dagger Hilt component tree: a singleton root, then activity-retained,
 * activity, fragment and view-with-fragment children, plus view-model, view and service children.
 * Each small builder module names one child in its subcomponents list and binds that child's
 * Builder to the matching Hilt builder type, which is how a parent exposes a way to create that
 * child. Entry-point interfaces on each component let Hilt's component managers pull those
 * builders and factories out at runtime. A child can only be created from an existing parent, so
 * components come into being top down, starting from SingletonC.
 */
package ru.valdazo.ticktime;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import ru.valdazo.ticktime.core.di.MainModule;
import ru.valdazo.ticktime.core.di.NetworkModule;
import ru.valdazo.ticktime.presentation.screen.cart.CartViewModel_HiltModules;
import ru.valdazo.ticktime.presentation.screen.contacts.ContactsViewModel_HiltModules;
import ru.valdazo.ticktime.presentation.screen.main.AppActivity_GeneratedInjector;
import ru.valdazo.ticktime.presentation.screen.main.AppViewModel_HiltModules;
import ru.valdazo.ticktime.presentation.screen.main.MainViewModel_HiltModules;
import ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap.MapViewModel_HiltModules;
import ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType.PaymentTypeViewModel_HiltModules;
import ru.valdazo.ticktime.presentation.screen.makingOrder.result.OrderResultViewModel_HiltModules;
import ru.valdazo.ticktime.presentation.screen.makingOrder.selectAddress.SelectAddressViewModel_HiltModules;
import ru.valdazo.ticktime.presentation.screen.menu.MenuViewModel_HiltModules;
import ru.valdazo.ticktime.presentation.screen.product.ProductDetailsViewModel_HiltModules;
import ru.valdazo.ticktime.presentation.screen.product.SaleProductDetailsViewModel_HiltModules;
import ru.valdazo.ticktime.presentation.screen.profileflow.phoneNumber.PhoneNumberViewModel_HiltModules;
import ru.valdazo.ticktime.presentation.screen.profileflow.smsCode.SMSCodeViewModel_HiltModules;
import ru.valdazo.ticktime.presentation.screen.profileflow.userinformation.UserInformationViewModel_HiltModules;
import ru.valdazo.ticktime.presentation.screen.salesFlow.saleCategory.SaleCategoryViewModel_HiltModules;
import ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor.PromoCodeConstructorViewModel_HiltModules;
import ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor.SaleConstructorViewModel_HiltModules;
import ru.valdazo.ticktime.presentation.screen.salesFlow.saleDetails.SaleDetailViewModel_HiltModules;
import ru.valdazo.ticktime.presentation.screen.salesFlow.salesList.SalesViewModel_HiltModules;
import ru.valdazo.ticktime.presentation.screen.sberPayentScreen.PaymentFailureViewModel_HiltModules;
import ru.valdazo.ticktime.presentation.screen.sberPayentScreen.SberPaymentViewModel_HiltModules;
import ru.valdazo.ticktime.presentation.views.topbar.TopBarViewModel_HiltModules;

/**
 * Serves only as a namespace grouping the nested modules and components so the whole tree is
 * declared in one place.
 */
public final class TicktimeApplication_HiltComponents {
  /**
   * Private so the holder is never instantiated; only its nested types are used.
   */
  private TicktimeApplication_HiltComponents() {
  }

  /**
   * Listing ServiceC under subcomponents makes it a child of whichever component installs this
   * module, here SingletonC, so services inherit the singleton bindings.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Lets code asking for the generic ServiceComponentBuilder receive ServiceC's own builder; the
     * service builder entry point on SingletonC depends on this binding to have something to
     * return.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed on SingletonC, this makes ActivityRetainedC a direct child of the root.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Exposes the retained component's builder under Hilt's builder type, which the
     * activity-retained builder entry point on SingletonC returns.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC, so each activity component is created from a retained
   * component and can read its bindings, including the SavedStateHandle support held there.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * ActivityComponentManager obtains this builder through the activity builder entry point
     * implemented by ActivityRetainedC.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed on ActivityRetainedC, which makes ViewModelC a sibling of ActivityC rather than
   * its child, so view-model bindings cannot reach activity-level objects.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * HiltViewModelFactory creates view-model components through this builder.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed on ActivityC, so views attached directly to an activity get a component nested under
   * that activity's component.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Returned to Hilt through ViewComponentBuilderEntryPoint on ActivityC.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed on ActivityC, so each fragment component hangs off the activity component of its
   * host.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Returned through FragmentComponentBuilderEntryPoint on ActivityC.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed on FragmentC, giving views inside a fragment a component that can also see fragment
   * bindings.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Returned through ViewWithFragmentComponentBuilderEntryPoint on FragmentC.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          MainModule.class,
          NetworkModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent,
      TicktimeApplication_GeneratedInjector {
  }

  /**
   * Child of ActivityRetainedC. Among activity injectors it implements only
   * AppActivity_GeneratedInjector, so that is the one activity this component injects. The two
   * view-model factory entry points give the activity its default factory, and the fragment and
   * view builder entry points open the next level down.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements AppActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      GeneratedComponent,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint {
    // Must extend ActivityComponentBuilder so the @Binds in ActivityCBuilderModule type-checks;
    // the same rule holds for every nested Builder below.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Child of ActivityC; its FragmentEntryPoint supplies the default view-model factory for
   * fragments, and it creates view-with-fragment components.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent,
      FragmentComponent {
    /**
     * Bound to FragmentComponentBuilder by FragmentCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Outlives configuration changes of an activity and holds the lifecycle and SavedStateHandle
   * modules plus one KeyModule per view model. The KeyModules tell Hilt which view-model classes
   * it may create, and each has a matching BindsModule in ViewModelC; the two lists name the same
   * view models and must be kept in step when one is added or removed.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          AppViewModel_HiltModules.KeyModule.class,
          CartViewModel_HiltModules.KeyModule.class,
          ContactsViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          MapViewModel_HiltModules.KeyModule.class,
          MenuViewModel_HiltModules.KeyModule.class,
          OrderResultViewModel_HiltModules.KeyModule.class,
          PaymentFailureViewModel_HiltModules.KeyModule.class,
          PaymentTypeViewModel_HiltModules.KeyModule.class,
          PhoneNumberViewModel_HiltModules.KeyModule.class,
          ProductDetailsViewModel_HiltModules.KeyModule.class,
          PromoCodeConstructorViewModel_HiltModules.KeyModule.class,
          SMSCodeViewModel_HiltModules.KeyModule.class,
          SaleCategoryViewModel_HiltModules.KeyModule.class,
          SaleConstructorViewModel_HiltModules.KeyModule.class,
          SaleDetailViewModel_HiltModules.KeyModule.class,
          SaleProductDetailsViewModel_HiltModules.KeyModule.class,
          SalesViewModel_HiltModules.KeyModule.class,
          SberPaymentViewModel_HiltModules.KeyModule.class,
          SelectAddressViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          TopBarViewModel_HiltModules.KeyModule.class,
          UserInformationViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Bound to ActivityRetainedComponentBuilder by ActivityRetainedCBuilderModule, so only
    // SingletonC can create it.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Each BindsModule contributes one view model to what ViewModelFactoriesEntryPoint exposes to
   * HiltViewModelFactory, which looks up the requested class there. Because this is a child of
   * ActivityRetainedC, view models may depend on singleton and retained bindings but not on
   * activity or fragment ones.
   */
  @Subcomponent(
      modules = {
          AppViewModel_HiltModules.BindsModule.class,
          CartViewModel_HiltModules.BindsModule.class,
          ContactsViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          MapViewModel_HiltModules.BindsModule.class,
          MenuViewModel_HiltModules.BindsModule.class,
          OrderResultViewModel_HiltModules.BindsModule.class,
          PaymentFailureViewModel_HiltModules.BindsModule.class,
          PaymentTypeViewModel_HiltModules.BindsModule.class,
          PhoneNumberViewModel_HiltModules.BindsModule.class,
          ProductDetailsViewModel_HiltModules.BindsModule.class,
          PromoCodeConstructorViewModel_HiltModules.BindsModule.class,
          SMSCodeViewModel_HiltModules.BindsModule.class,
          SaleCategoryViewModel_HiltModules.BindsModule.class,
          SaleConstructorViewModel_HiltModules.BindsModule.class,
          SaleDetailViewModel_HiltModules.BindsModule.class,
          SaleProductDetailsViewModel_HiltModules.BindsModule.class,
          SalesViewModel_HiltModules.BindsModule.class,
          SberPaymentViewModel_HiltModules.BindsModule.class,
          SelectAddressViewModel_HiltModules.BindsModule.class,
          TopBarViewModel_HiltModules.BindsModule.class,
          UserInformationViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Bound to ViewModelComponentBuilder by ViewModelCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * No modules, so views under an activity see only bindings inherited from ActivityC and its
   * ancestors.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    /**
     * Bound to ViewComponentBuilder by ViewCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * No modules of its own; everything comes from FragmentC and its ancestors.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Bound to ViewWithFragmentComponentBuilder by ViewWithFragmentCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Child of SingletonC with no modules and no service injector interface, so a service can reach
   * only singleton bindings through it.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent {
    /**
     * Bound by ServiceCBuilderModule; SingletonC hands it out through
     * ServiceComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
