/*
 * Checks under Robolectric that the app named in the manifest starts the Koin container with its
 * configuration, and that the container can build every bean the app's module lists define. The
 * first test reads the properties from the running StandAloneContext. The second gathers all
 * definitions from Modules and resolves each one through the container's instance registry. It
 * passes one ParameterList that covers every parameter type a definition may read.
 */
package com.meldelia.levelup.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;

import com.meldelia.levelup.LevelUpApplication;
import com.meldelia.levelup.R;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.orders.LocationRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.KoinContext;
import org.koin.core.instance.InstanceRequest;
import org.koin.core.parameter.ParameterList;
import org.koin.dsl.context.ModuleDefinition;
import org.koin.dsl.definition.BeanDefinition;
import org.koin.standalone.StandAloneContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFromTheManifestApplicationWithItsProperties() {
        final Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof LevelUpApplication);
        final KoinContext koin = StandAloneContext.INSTANCE.getKoinContext();
        // The resource integer is cast to long so the expected value boxes to a Long. Equality
        // then holds only if the container stored appId as a Long and not as an Integer.
        assertEquals((long) application.getResources().getInteger(R.integer.levelup_app_id),
                koin.getPropertyResolver().getProperties().get("appId"));
        assertEquals(application.getString(R.string.levelup_api_key), koin.getPropertyResolver().getProperties().get("apiKey"));
        assertTrue(koin.getPropertyResolver().getProperties().get("deviceId") instanceof String);
    }

    /**
     * Gets every definition of the module lists the app loads from the started container, with
     * the parameters the definitions read: a definition whose dependencies the container lacks
     * throws.
     */
    @Test
    public void koinResolvesEveryDefinition() {
        final ParameterList parameters = parameters();
        final List<BeanDefinition<?>> definitions = new ArrayList<>();
        for (ModuleProvider provider : Modules.getModules()) {
            for (Function0<ModuleDefinition> module : provider.modules()) {
                // Invoking each module function builds its ModuleDefinition, whose definitions are
                // collected here; nothing is resolved yet.
                definitions.addAll(module.invoke().getDefinitions());
            }
        }
        // The lower bound guards against an empty list, which would let the loop below pass
        // without checking anything.
        assertTrue(definitions.size() > 50);
        for (BeanDefinition<?> definition : definitions) {
            // The definition's text is the failure message, so a failed assert names the bean.
            // Every request hands over the same parameters through the supplier.
            assertNotNull(definition.toString(), StandAloneContext.INSTANCE.getKoinContext().getInstanceRegistry().resolve(
                    new InstanceRequest(definition.getName(), definition.getPrimaryType(), () -> parameters), null));
        }
    }

    /**
     * Builds one value of each parameter type, since the test checks only that each definition
     * resolves. The fulfillment type takes the enum's first constant so no constant name is
     * assumed, and the user is parsed from JSON holding just an id.
     */
    private static ParameterList parameters() {
        final LocationIdParameter locationId = new LocationIdParameter();
        locationId.locationId = 1001;
        final MerchantIdParameter merchantId = new MerchantIdParameter();
        merchantId.merchantId = 10;
        final FulfillmentTypeParameter fulfillmentType = new FulfillmentTypeParameter();
        fulfillmentType.fulfillmentType = LocationRepository.FulfillmentType.values()[0];
        final GeoLocationParameter geoLocation = new GeoLocationParameter();
        geoLocation.geoLocation = new Location("test");
        final QueryParameter query = new QueryParameter();
        query.query = "Boston";
        final UserParameter user = new UserParameter();
        user.user = GsonModelFactory.GSON.fromJson("{\"id\": 501}", User.class);
        final UuidParameter uuid = new UuidParameter();
        uuid.uuid = "order-1";
        return new ParameterList(locationId, merchantId, fulfillmentType, geoLocation, query, user, uuid,
                new UserAddressParameter(null));
    }
}
